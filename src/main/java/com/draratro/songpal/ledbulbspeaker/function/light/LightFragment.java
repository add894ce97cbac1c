/*
 * Hosts the light screen as a parent fragment. It inflates a container layout, puts one
 * LightControlFragment into it under the tag FRAGMENT_CHILD_CONTENT, and then forwards outside
 * light status to that child.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

/**
 * 照明機能の画面を表示する {@link Fragment}
 */
public class LightFragment extends PluginFragment {

    private static final String TAG = LightFragment.class.getSimpleName();

    public static LightFragment newInstance(){
        return new LightFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate() state:" + savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_light, container, false);
        addContentFragment(view);
        return view;
    }

    private void addContentFragment(View view) {
        // The tag check keeps a second child from being added when the view is built again while
        // the child fragment manager still holds the first one, as after the system restores
        // fragment state.
        if (getChildFragmentManager().findFragmentByTag("FRAGMENT_CHILD_CONTENT") == null) {
            Logger.debug(TAG, "Add content fragment. " + LightControlFragment.class.getSimpleName());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content_container, new LightControlFragment(), "FRAGMENT_CHILD_CONTENT");
            transaction.commit();
        }
    }

    /**
     * 外部から明かりの状態を更新する
     * @param onoff 明かりの状態
     * @param level 明るさ
     */
    public void setLightStatus(boolean onoff, int level) {
        LightControlFragment fragment = (LightControlFragment) getChildFragmentManager().findFragmentByTag("FRAGMENT_CHILD_CONTENT");
        // Before the child is added, for example right after commit(), which is not immediate, the
        // lookup returns null and the status is dropped.
        if (fragment != null) {
            fragment.setLightStatus(onoff, level);
        }
    }

}
