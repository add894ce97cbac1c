// Stand-in for the ProGuard-renamed android.support.v4.app.FragmentManager.OnBackStackChangedListener
// (support 28.0.0): the library's onBackStackChanged() runs the short a().
package android.support.v4.a;

import android.support.v4.app.FragmentManager;

public interface ak extends FragmentManager.OnBackStackChangedListener {
    void a();

    @Override
    default void onBackStackChanged() {
        a();
    }
}
