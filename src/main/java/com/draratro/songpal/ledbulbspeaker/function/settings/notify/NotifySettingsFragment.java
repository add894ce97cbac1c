/*
 * Shows the notification settings list and opens the color picker when the color row is clicked.
 * setupList creates the adapter, attaches ItemClickListener, and requests READ_PHONE_STATE if it
 * is not yet granted. Clicks reach handleItemClick, which swaps in ColorPickerFragment through
 * replaceContent under a back stack tag. The picker's Save and Cancel buttons pop back to this
 * screen.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

public class NotifySettingsFragment extends PluginFragment {
    private static final String TAG = NotifySettingsFragment.class.getSimpleName();

    private void openColorPicker() {
        // The picker's popBackStack call returns to this screen.
        replaceContent(ColorPickerFragment.newInstance(), "BACK_STACK_NOTIFY_COLOR");
    }

    public static NotifySettingsFragment newInstance() {
        return new NotifySettingsFragment();
    }

    private void setupList(View rootView) {
        ListView listView = (ListView) rootView.findViewById(R.id.list);

        NotifySettingsAdapter adapter = new NotifySettingsAdapter(getQuincyActivity(), getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this, adapter));

        // This check runs on every onCreateView while the permission is missing. Request code 2 is
        // what the activity's permission result callback receives.
        if (PermissionChecker.checkSelfPermission(getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            Logger.debug(TAG, "not android.permission.READ_PHONE_STATE");
            ActivityCompat.requestPermissions(getQuincyActivity(), new String[]{"android.permission.READ_PHONE_STATE"},2);
        }
    }

    void handleItemClick(ListItem item) {
        // Only the color row reacts. Message and time rows do nothing, and ListView does not
        // deliver clicks for them in any case because they are disabled in the adapter.
        switch (item.type) {
            case NOTIFY_COLOR:
                openColorPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.Settings_Tiles_TitleNotificationSetting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notify_settings, container, false);
        setupList(rootView);

        return rootView;
    }
}
