// Stand-in for the ProGuard-renamed android.support.v4.content.ContextCompat (support 28.0.0).
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a {

    public static int b(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
