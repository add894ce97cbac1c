/*
 * Adapts a string array resource to list rows. The array is copied into a list when the adapter is
 * built, and each string is bound into a recycled row through a StringViewHolder tag.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StringListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;

    StringListAdapter(Context context, int arrayId) {
        this.context = context;
        this.items = new ArrayList<>();
        // getStringArray throws Resources.NotFoundException for an unknown id, so a bad arrayId
        // fails at construction.
        Collections.addAll(this.items, context.getResources().getStringArray(arrayId));
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same String as getItemText, typed as Object for the adapter contract.
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringViewHolder holder;
        // A recycled row carries the holder set below, so the label lookup happens once per
        // inflated row.
        if (convertView != null) {
            holder = (StringViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_string,
                    parent, false);
            holder = new StringViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.list_item_string_text);
            convertView.setTag(holder);
        }

        String text = getItemText(position);
        holder.label.setText(text);
        return convertView;
    }
}
