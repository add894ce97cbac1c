/*
 * Click handler for the radio button of a fixed row. It makes that choice the only checked item in
 * the adapter and redraws the list.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class ChoiceClickListener implements View.OnClickListener{
    final Choice item;
    final ChoiceAdapter adapter;
    ChoiceClickListener(ChoiceAdapter adapter, Choice item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Logger.debug(ChoiceAdapter.TAG, "onClick");
        //チェック項目を強制的に一つにするための処理
        //選択されたものは有効になる
        for(int i = 0; i < adapter.items.size(); i++){
            adapter.items.get(i).choice.checked = false;
        }
        // The manual item is cleared as well, so after this click only this fixed choice is
        // checked.
        item.checked = true;
        adapter.notifyDataSetChanged();
    }
}
