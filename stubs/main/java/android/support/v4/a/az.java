// Stand-in for the ProGuard-renamed android.support.v4.app.FragmentTransaction (support 28.0.0):
// hands the short names on to the real transaction it wraps.
package android.support.v4.a;

import android.support.v4.app.FragmentTransaction;

public class az {
    private final FragmentTransaction transaction;

    az(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public az a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public az a(int containerViewId, y fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public az b(int containerViewId, y fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}
