/*
 * Wraps Android resource and package lookups so callers need not branch on the API level
 * themselves. getDrawable and getColor pass the context's theme on the API levels whose overloads
 * accept one and fall back to the one-argument calls below them; getAppVersion reads the version
 * name from the app's own PackageInfo.
 */
package com.draratro.songpal.ledbulbspeaker.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ResourceUtils {

    /**
     * バージョンごとによって呼び出しパターンを考慮した上での{@link Resources#getDrawable(int)}を行う
     *
     * @return 指定リソースに対応した{@link Drawable}
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int id) {
        Resources res = context.getResources();
        // The two-argument getDrawable exists from LOLLIPOP on; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return res.getDrawable(id, context.getTheme());
        } else {
            return res.getDrawable(id);
        }
    }

    /**
     * アプリケーションのバージョンを取得する
     *
     * @return アプリケーションバージョン
     * @throws PackageManager.NameNotFoundException パッケージ情報が取得できなかった場合
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Flags 0 request no extra package data; a lookup failure reaches the caller as
        // NameNotFoundException.
        packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }

    /**
     * バージョンごとによって呼び出しパターンを考慮した上での{@link Resources#getColor(int)}を行う
     *
     * @return color
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        Resources res = context.getResources();
        // getColor gains its theme argument only at M, a later level than the LOLLIPOP check in
        // getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return res.getColor(id, context.getTheme());
        } else {
            return res.getColor(id);
        }
    }
}
