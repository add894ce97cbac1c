// Stand-in for the ProGuard-renamed android.support.v4.app.FragmentManager (support 28.0.0): a
// FragmentManager that hands every call on to the real manager it wraps, plus the short names.
package android.support.v4.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class ai extends FragmentManager {
    private final FragmentManager fm;

    public ai(FragmentManager fm) {
        this.fm = fm;
    }

    public az a() {
        return new az(fm.beginTransaction());
    }

    public Fragment a(String tag) {
        return fm.findFragmentByTag(tag);
    }

    public Fragment a(int id) {
        return fm.findFragmentById(id);
    }

    public void c() {
        fm.popBackStack();
    }

    public int e() {
        return fm.getBackStackEntryCount();
    }

    public aj b(int index) {
        return new aj(fm.getBackStackEntryAt(index));
    }

    public void a(int id, int flags) {
        fm.popBackStack(id, flags);
    }

    public void a(ak listener) {
        fm.addOnBackStackChangedListener(listener);
    }

    public void b(ak listener) {
        fm.removeOnBackStackChangedListener(listener);
    }

    public y a(Bundle bundle, String key) {
        return (y) fm.getFragment(bundle, key);
    }

    public void a(Bundle bundle, String key, y fragment) {
        fm.putFragment(bundle, key, fragment);
    }

    /** The added fragments that are y (a child manager may also hold x dialogs). */
    public List<y> f() {
        List<y> list = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof y) {
                list.add((y) fragment);
            }
        }
        return list;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return fm.beginTransaction();
    }

    @Override
    public boolean executePendingTransactions() {
        return fm.executePendingTransactions();
    }

    @Override
    public Fragment findFragmentById(int id) {
        return fm.findFragmentById(id);
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        return fm.findFragmentByTag(tag);
    }

    @Override
    public void popBackStack() {
        fm.popBackStack();
    }

    @Override
    public boolean popBackStackImmediate() {
        return fm.popBackStackImmediate();
    }

    @Override
    public void popBackStack(String name, int flags) {
        fm.popBackStack(name, flags);
    }

    @Override
    public boolean popBackStackImmediate(String name, int flags) {
        return fm.popBackStackImmediate(name, flags);
    }

    @Override
    public void popBackStack(int id, int flags) {
        fm.popBackStack(id, flags);
    }

    @Override
    public boolean popBackStackImmediate(int id, int flags) {
        return fm.popBackStackImmediate(id, flags);
    }

    @Override
    public int getBackStackEntryCount() {
        return fm.getBackStackEntryCount();
    }

    @Override
    public BackStackEntry getBackStackEntryAt(int index) {
        return fm.getBackStackEntryAt(index);
    }

    @Override
    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        fm.addOnBackStackChangedListener(listener);
    }

    @Override
    public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        fm.removeOnBackStackChangedListener(listener);
    }

    @Override
    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        fm.putFragment(bundle, key, fragment);
    }

    @Override
    public Fragment getFragment(Bundle bundle, String key) {
        return fm.getFragment(bundle, key);
    }

    @Override
    public List<Fragment> getFragments() {
        return fm.getFragments();
    }

    @Override
    public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return fm.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isDestroyed() {
        return fm.isDestroyed();
    }

    @Override
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) {
        fm.registerFragmentLifecycleCallbacks(cb, recursive);
    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) {
        fm.unregisterFragmentLifecycleCallbacks(cb);
    }

    @Override
    public Fragment getPrimaryNavigationFragment() {
        return fm.getPrimaryNavigationFragment();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        fm.dump(prefix, fd, writer, args);
    }

    @Override
    public boolean isStateSaved() {
        return fm.isStateSaved();
    }
}
