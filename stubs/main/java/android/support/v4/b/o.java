// Stand-in for the ProGuard-renamed android.support.v4.content.PermissionChecker (support 28.0.0).
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.PermissionChecker;

public class o {

    public static int a(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission);
    }
}
