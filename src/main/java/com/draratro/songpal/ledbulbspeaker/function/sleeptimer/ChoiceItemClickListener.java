/*
 * Handles taps on rows of the choice list. A tapped fixed row becomes the only checked item. The
 * manual row opens SleepTimerDialog with the saved manual time, as a child of the choice dialog.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceDialog owner;
    ChoiceItemClickListener(ChoiceDialog owner){
        this.owner = owner;
    }

    /**
     * タイマーの設定時間を変更する項目がクリックされたときは、時間入力ダイアログを開く
     * @param parent : Viewの親のView
     * @param view : 選択されたViewのインスタンス
     * @param position : リストビュー内のポジション
     * @param id : ID 使用せず
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        for(int i = 0; i < owner.adapter.getCount(); i++){
            if(owner.adapter.getChoiceValue(position).value != -2) {
                owner.adapter.getChoiceValue(i).checked = position == i;
            }
        }
        // For the manual row the checks stay as they are here. They change when the child dialog's
        // OK calls ChoiceDialog.onSleepTimeSet.
        if(-2 == owner.adapter.getChoiceValue(position).value){
            SleepTimerDialog.newInstance(PreferenceUtils.getManualSleepTime(owner.getContext())).
                showIfNotShown(owner.getChildFragmentManager(), "DIALOG_MANUAL_CHANGE_TIME", owner.getFunctionActivity());
        }
        else {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
