// Stand-in for the ProGuard-renamed android.support.v4.view.ViewPager.SimpleOnPageChangeListener
// (support 28.0.0): the library's onPageSelected runs the short a(int).
package android.support.v4.i;

import android.support.v4.view.ViewPager;

public class dh extends ViewPager.SimpleOnPageChangeListener {

    @Override
    public void onPageSelected(int position) {
        a(position);
    }

    public void a(int position) {
        super.onPageSelected(position);
    }
}
