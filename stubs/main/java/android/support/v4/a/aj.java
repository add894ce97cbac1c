// Stand-in for the ProGuard-renamed android.support.v4.app.FragmentManager.BackStackEntry
// (support 28.0.0), as returned by ai.b(int); the app never names the type.
package android.support.v4.a;

import android.support.v4.app.FragmentManager;

public class aj {
    private final FragmentManager.BackStackEntry entry;

    aj(FragmentManager.BackStackEntry entry) {
        this.entry = entry;
    }

    public int a() {
        return entry.getId();
    }

    public String d() {
        return entry.getName();
    }
}
