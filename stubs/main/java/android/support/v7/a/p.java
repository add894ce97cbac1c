// Stand-in for the ProGuard-renamed android.support.v7.app.AlertDialog.Builder: collects what the
// dialogs set and builds an o (the framework's AlertDialog) in b().
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class p {
    private final Context context;
    private final int themeResId;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public p(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public p a(int titleId) {
        title = context.getText(titleId);
        return this;
    }

    public p b(int messageId) {
        return b(context.getText(messageId));
    }

    public p b(CharSequence message) {
        this.message = message;
        return this;
    }

    public p b(View view) {
        this.view = view;
        return this;
    }

    public p a(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public p a(int textId, DialogInterface.OnClickListener listener) {
        return a(context.getText(textId), listener);
    }

    public p b(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public p b(int textId, DialogInterface.OnClickListener listener) {
        return b(context.getText(textId), listener);
    }

    public o b() {
        o dialog = new o(context, themeResId);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setView(view);
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        return dialog;
    }
}
