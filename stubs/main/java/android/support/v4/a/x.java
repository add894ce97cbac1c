// Stand-in for the ProGuard-renamed android.support.v4.app.DialogFragment (support 28.0.0). It is
// not a y, so it repeats the Fragment short names the dialogs use; n() gives a plain Fragment,
// since a dialog's parent may itself be an x.
package android.support.v4.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public class x extends DialogFragment {

    public ab j() {
        return (ab) getActivity();
    }

    public Context i() {
        return getContext();
    }

    public Bundle h() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public String a_(int resId) {
        return getString(resId);
    }

    public ai m() {
        return new ai(getChildFragmentManager());
    }

    public Fragment n() {
        return getParentFragment();
    }

    public void a() {
        dismiss();
    }

    public void a(ai manager, String tag) {
        show(manager, tag);
    }

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    // Lifecycle: the library calls the real name, which runs the short one; the short one's default
    // is the real super method, so an override of either name runs exactly once.

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        s();
    }

    public void s() {
        super.onResume();
    }

    @Override
    public void onPause() {
        t();
    }

    public void t() {
        super.onPause();
    }
}
