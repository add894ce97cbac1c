package com.draratro.songpal.ledbulbspeaker.function;

import android.app.Activity;
import android.content.Context;
import android.support.v4.a.ab;
import android.support.v4.a.ai;
import android.support.v4.a.y;
import android.support.v7.a.a;
import android.support.v7.a.q;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;

public abstract class PluginFragment extends y {
    /**
     * Null when j() is null; otherwise the host must be a QuincyPluginActivity, or the cast
     * throws.
     */
    public QuincyPluginActivity getQuincyActivity() {
        ab act = j();
        return  (act == null)?(null):((QuincyPluginActivity)act);
    }

    public Context getAppContext() {
        Activity act = j();
        return  (act == null)?(null):(act.getApplicationContext());
    }

    /**
     * Default title; subclasses override it, and both a(Context) and ActionBarBackStackListener
     * read it.
     */
    protected String getScreenTitle() {
        return a_(R.string.app_name);
    }

    public void popBackStack() {
        ai fm = j().f();

        if (fm.e() > 0) {
            fm.c();
        }
    }

    /**
     * Checks the fragment's own m() first, then the activity's j().f(). Returns false only when
     * neither e() count is positive, so the caller can finish.
     */
    public boolean handleBack() {
        boolean handled = true;
        if (m().e() > 0) {
            m().c();
        } else if (j().f().e() > 0) {
            j().f().c();
        } else {
            handled = false;
        }
        return handled;
    }

    public QuincyPluginApplication getQuincyApplication() {
        return (QuincyPluginApplication) j().getApplication();
    }

    public void refreshPluginState() {
        DialogHelper.showCrashDialog(getQuincyActivity());
    }

    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof q) {
            a actionBar = ((q)context).g();
            if (actionBar != null) {
                actionBar.a(getScreenTitle());
            }
        }
    }

    /**
     * Only while attached: getQuincyActivity() is null otherwise.
     */
    protected void replaceContent(y fragment, String transactionTitle) {
        getQuincyActivity().replaceContent(fragment, transactionTitle);
    }

    protected void setActionBarTitle(String title) {
        ab act = j();
        if (act instanceof q) {
            a actionBar = ((q)act).g();
            if (actionBar != null) {
                actionBar.a(title);
            }
        }
    }

    public PluginBaseActivity getBaseActivity() {
        ab act = j();
        return  (act == null)?(null):((PluginBaseActivity)act);
    }

    public void addContent(y fragment, String backStackTransactionJaName) {
        getQuincyActivity().addContent(fragment, backStackTransactionJaName);
    }
}
