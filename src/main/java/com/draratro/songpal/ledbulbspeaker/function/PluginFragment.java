/*
 * Base fragment for plugin screens, giving subclasses access to the host activity, the application
 * and navigation. Titles flow from getScreenTitle into the action bar on attach, and content
 * changes are handed to QuincyPluginActivity, whose replaceContent and addContent use replace and
 * add transactions. Several helpers call getActivity() directly, so they assume the fragment is
 * attached when called.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.app.ActionBar;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;

public abstract class PluginFragment extends Fragment {
    /**
     * Null when getActivity() is null; otherwise the host must be a QuincyPluginActivity, or the cast
     * throws.
     */
    public QuincyPluginActivity getQuincyActivity() {
        FragmentActivity act = getActivity();
        return  (act == null)?(null):((QuincyPluginActivity)act);
    }

    /**
     * Null before attach or after detach; otherwise the application context rather than the
     * activity itself.
     */
    public Context getAppContext() {
        Activity act = getActivity();
        return  (act == null)?(null):(act.getApplicationContext());
    }

    /**
     * Default title; subclasses override it, and both onAttach(Context) and ActionBarBackStackListener
     * read it.
     */
    protected String getScreenTitle() {
        return getString(R.string.app_name);
    }

    /**
     * Pops only the activity's back stack, unlike handleBack, which tries the child manager first;
     * with zero entries it does nothing.
     */
    public void popBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Checks the fragment's own child fragment manager first, then the activity's support fragment
     * manager. Returns false only when neither back-stack count is positive, so the caller can finish.
     */
    public boolean handleBack() {
        boolean handled = true;
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            handled = false;
        }
        return handled;
    }

    public QuincyPluginApplication getQuincyApplication() {
        // The cast succeeds only when the running application object is a QuincyPluginApplication.
        return (QuincyPluginApplication) getActivity().getApplication();
    }

    public void showCrashDialog() {
        DialogHelper.showCrashDialog(getQuincyActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the title at attach time for hosts of the plugin base type;
        // ActionBarBackStackListener covers later back-stack changes.
        if (context instanceof PluginBaseActivity) {
            ActionBar actionBar = ((PluginBaseActivity)context).getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getScreenTitle());
            }
        }
    }

    protected void replaceContent(Fragment fragment, String transactionTitle) {
        getQuincyActivity().replaceContent(fragment, transactionTitle);
    }

    protected void setActionBarTitle(String title) {
        FragmentActivity act = getActivity();
        // A host of another type, or a null activity, is silently ignored, because instanceof is
        // false for null.
        if (act instanceof PluginBaseActivity) {
            ActionBar actionBar = ((PluginBaseActivity)act).getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public PluginBaseActivity getBaseActivity() {
        FragmentActivity act = getActivity();
        return  (act == null)?(null):((PluginBaseActivity)act);
    }

    /**
     * Unlike replaceContent, this layers the new fragment over the existing one with an add
     * transaction.
     */
    public void addContent(Fragment fragment, String backStackTransactionJaName) {
        getQuincyActivity().addContent(fragment, backStackTransactionJaName);
    }
}
