// Stand-in for the ProGuard-renamed android.support.v4.app.FragmentPagerAdapter (support 28.0.0):
// the library's getItem/getCount/getPageTitle run the short a(int)/b()/c(int).
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class aw extends FragmentPagerAdapter {

    public aw(ai fm) {
        super(fm);
    }

    public abstract y a(int position);

    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    public CharSequence c(int position) {
        return super.getPageTitle(position);
    }
}
