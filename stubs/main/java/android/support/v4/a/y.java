// Stand-in for the ProGuard-renamed android.support.v4.app.Fragment (support 28.0.0); the short
// names the app calls and overrides hand on to the real members (notes/support-map.md).
package android.support.v4.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class y extends Fragment {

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

    public Resources k() {
        return getResources();
    }

    public ai l() {
        return new ai(getFragmentManager());
    }

    public ai m() {
        return new ai(getChildFragmentManager());
    }

    public y n() {
        return (y) getParentFragment();
    }

    public boolean p() {
        return isAdded();
    }

    public View r() {
        return getView();
    }


    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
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
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    @Override
    public void onDestroyView() {
        u();
    }

    public void u() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        a(menu);
    }

    public void a(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
