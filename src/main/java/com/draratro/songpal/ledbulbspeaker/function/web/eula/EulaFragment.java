/*
 * Shows the EULA HTML packaged in the app's raw resources. The layout depends on whether agreement
 * is already stored: without it, the layout carrying the agree button is used, and setupWebView
 * wires that button to EulaAgreeClickListener. The back key never pages through the WebView's
 * history. It always reports a decline to the host activity.
 */
package com.draratro.songpal.ledbulbspeaker.function.web.eula;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.function.web.WebPageFragment;

/**
 * Eula Fragment.
 */
public class EulaFragment extends WebPageFragment {

    public static EulaFragment newInstance() {
        return new EulaFragment();
    }

    @Override
    protected String getUrl() {
        return "file:///android_res/raw/ledbulbspeakerapplication_eula.html";
    }

    @Override
    protected void setupWebView(View mainView) {
        super.setupWebView(mainView);

        Button okButton = (Button)mainView.findViewById(R.id.control_panel_delete);
        // The plain web-page layout is expected to lack this button, so the null check lets the
        // same setup serve both layouts.
        if (okButton != null) {
            okButton.setOnClickListener(new EulaAgreeClickListener(this));
        }
    }

    @Override
    public boolean handleBack() {
        FragmentActivity activity = getActivity();

        if(activity != null) {
            ((EulaListener)activity).onEulaDeclined();
        }

        // Returning true consumes the back press even when the EULA was accepted earlier, so
        // closing the screen is left to the activity's onEulaDeclined.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layoutId;
        SettingDao settingDao = new SettingDao(getAppContext());
        if (settingDao.isEulaAgreed()) {
            layoutId = R.layout.fragment_web_page;
        } else {
            layoutId = R.layout.activity_web_page_with_agree;
        }

        View mainView = inflater.inflate(layoutId, container, false);

        setupWebView(mainView);

        return mainView;
    }
}
