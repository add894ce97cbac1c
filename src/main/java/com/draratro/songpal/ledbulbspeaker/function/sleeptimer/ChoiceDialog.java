/*
 * Shows the sleep timer choice list and reports the selected minutes to its parent fragment.
 * onCreateDialog builds a ChoiceAdapter from the sleepTime argument. Row taps go to
 * ChoiceItemClickListener, which either checks a fixed row or opens SleepTimerDialog as a child
 * for the manual row. That child calls back onSleepTimeSet, and OK sends the checked fixed value,
 * or else sleepTime, through ChoiceOkListener.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

/**
 * スリープタイマーの時間選択ダイアログ
 */
public class ChoiceDialog extends BaseDialogFragment implements SleepTimeListener{

    static final String TAG = ChoiceDialog.class.getSimpleName();
    ChoiceCallback listener;
    /**
     * Created in onCreateDialog; the listeners and onSleepTimeSet read and change the flags of its
     * items.
     */
    ChoiceAdapter adapter;
    /**
     * タイマーの時間
     */
    int sleepTime;

    public static ChoiceDialog newInstance(int sleepTime) {
        ChoiceDialog fragment = new ChoiceDialog();
        Bundle args = new Bundle();
        args.putInt("sleepTime", sleepTime);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * マニュアル入力された時間を受け取る
     * @param sleepTime : マニュアル入力された時間
     */
    @Override
    public void onSleepTimeSet(int sleepTime){
        // adapter must already exist, so this is only valid after onCreateDialog has run.
        this.sleepTime = sleepTime;
        boolean radioChecked = false;
        // Each item is checked when its value equals the new time. The manual item, last in the
        // list, first fails that comparison and is then checked only if no fixed item matched. For
        // example, 25 minutes with no 25 entry checks only the manual row.
        for(int i = 0; i < adapter.getCount(); i++){
            adapter.getChoiceValue(i).checked =
                    (sleepTime == adapter.getChoiceValue(i).value);
            radioChecked = radioChecked || (adapter.getChoiceValue(i).value == sleepTime);
            if(-2 == adapter.getChoiceValue(i).value) {
                adapter.getChoiceValue(i).checked = ! radioChecked;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 親から通信のためにリスナーを取得する。
     */
    @Override
    public void onAttach(Activity activity){
        // The parent fragment must implement ChoiceCallback, or the cast below throws
        // ClassCastException.
        super.onAttach(activity);
        //親から通信のためにリスナーを取得
        listener = (ChoiceCallback)getParentFragment();
    }

    /**
     * ダイアログの生成
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        // The argument is set by newInstance; without it, getArguments() returns null.
        sleepTime = getArguments().getInt("sleepTime");
        AlertDialog.Builder builder = createDialogBuilder();
        FrameLayout parent = new FrameLayout(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_choices, parent);
        builder.setView(view);
        ListView lv = (ListView)view.findViewById(R.id.listView);
        adapter = new ChoiceAdapter(getContext(), sleepTime);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ChoiceItemClickListener(this));
        builder.setPositiveButton(R.string.MR1_TXT_BTN_OK, new ChoiceOkListener(this));
        builder.setNegativeButton(R.string.MR1_TXT_BTN_CANCEL, new ChoiceCancelListener(this));
        AlertDialog dialog = builder.create();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.dlg_sleeptimer_picker_width);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
