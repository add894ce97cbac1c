// Stand-in for the ProGuard-renamed android.support.v4.view.ViewPager (support 28.0.0).
package android.support.v4.i;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ct extends ViewPager {

    public ct(Context context) {
        super(context);
    }

    public ct(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(dh listener) {
        addOnPageChangeListener(listener);
    }
}
