// Stand-in for the ProGuard-renamed android.support.v4.app.FragmentActivity (support 28.0.0): its
// fragment manager is handed out as an ai.
package android.support.v4.a;

import android.support.v4.app.FragmentActivity;

public class ab extends FragmentActivity {

    @Override
    public ai getSupportFragmentManager() {
        return new ai(super.getSupportFragmentManager());
    }

    public ai f() {
        return getSupportFragmentManager();
    }
}
