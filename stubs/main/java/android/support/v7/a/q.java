// Stand-in for the ProGuard-renamed android.support.v7.app.AppCompatActivity: no appcompat (the
// app uses a framework theme), so it is an ab whose action bar is the framework's.
package android.support.v7.a;

import android.app.ActionBar;
import android.support.v4.a.ab;

public class q extends ab {

    public a g() {
        ActionBar actionBar = getActionBar();
        return (actionBar == null) ? null : new a(actionBar);
    }
}
