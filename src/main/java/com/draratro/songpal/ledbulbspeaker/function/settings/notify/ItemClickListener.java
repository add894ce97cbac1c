/*
 * Forwards list row clicks to the fragment by looking up the clicked ListItem in the adapter.
 * ListView does not deliver clicks for rows that the adapter's isEnabled rejects, so only the
 * color row arrives here.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final NotifySettingsFragment fragment;

    final NotifySettingsAdapter adapter;

    ItemClickListener(NotifySettingsFragment fragment, NotifySettingsAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListItem item = adapter.getItemAt(position);
        fragment.handleItemClick(item);
    }
}
