// Stand-in for the ProGuard-renamed android.support.v7.app.AlertDialog: the framework's
// android.app.AlertDialog, built by p.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;

public class o extends AlertDialog {

    o(Context context, int themeResId) {
        super(context, themeResId);
    }
}
