/*
 * Lets the user pick a manual sleep time from 5 to 180 minutes in 5-minute steps, using a
 * NumberPicker whose values are indexes labelled with minute strings. indexToValue and
 * valueToIndex convert between picker index and minutes by stepping through the slot list, which
 * holds one slot of step 5, so index i means 5*i minutes. The slots are built in onCreateDialog
 * before any conversion. SleepTimerOkListener converts back on OK and reports to the parent, which
 * must implement SleepTimeListener.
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
import android.widget.NumberPicker;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * スリープタイマーのダイアログクラス
 * NumberPickerでは分の値をインデックスで扱い、
 * 表示用に分の値の文字列に変換して表示する
 */
public class SleepTimerDialog extends BaseDialogFragment {

    static final String TAG = SleepTimerDialog.class.getSimpleName();
    SleepTimeListener listener;

    //時間ごとの属するスライス
    private List<TimeSlot> timeSlots;

    /**
     * TimeSlotの初期化
     */
    private List<TimeSlot> createTimeSlots(){
        List<TimeSlot> defaultTimeSteps = new ArrayList<>();
        // TimeSlot takes value, min and max in that order, so this slot has step 5, min 5 and max
        // 180.
        defaultTimeSteps.add(new TimeSlot(this, 5, 5, 180));
        return defaultTimeSteps;
    }

    /**
     * 初期時間
     */
    private int getDefaultTime(){
        return timeSlots.get(0).value;
    }

    /**
     * 表示値の一覧取得(NumberPickerで用いる文字列の一覧)
     * とりうる分の値の文字列リスト
     */
    private String[] buildDisplayedValues(){
        // valueToIndex(180) is 36 and valueToIndex(5) is 1, which gives 36 labels "5", "10" up to
        // "180". Label i belongs to picker index 1 + i, matching the min and max set on the
        // picker.
        int countElements = valueToIndex(180) - valueToIndex(5) + 1;
        String[] elements = new String[countElements];
        for(int i = 0; i < countElements; i++){
            elements[i] = String.valueOf(indexToValue(valueToIndex(5) + i));
        }
        return elements;
    }

    /**
     * 分の値が属するスライスの刻み幅を取得する
     * @param value : 分の値
     * @param ceiling : trueなら最大値で、falseなら最小値でスライスを判定する
     * @return : スライスの刻み幅(該当なしの場合は初期時間)
     */
    private int snapToSlot(int value, boolean ceiling){
        // Falls back to the first slot's step when no slot matches. With the single slot 5..180,
        // every lookup in either direction returns 5.
        int defaultTimeStep = getDefaultTime();
        if (ceiling) {
            for(TimeSlot elem : timeSlots){
                if(value < elem.max) return elem.value;
            }
        }
        else{
            for(int i = timeSlots.size() - 1; i >= 0; i--) {
                TimeSlot slot = timeSlots.get(i);
                if(slot.min < value) return slot.value;
            }
        }
        return defaultTimeStep;
    }

    /**
     * インデックスを時刻に変換する
     * @param index : 表示された位置
     * @return : 時刻の分の値
     */
    int indexToValue(int index){
        int value = 0;
        // Adds the step of the slot the running total falls in, once per index; for example, index
        // 3 gives 0+5+5+5 = 15.
        for(int i = 0; i < index; i++){
            //現在の値が属するスライスの刻み幅ずつ加算する
            value += snapToSlot(value, true);
        }
        return value;
    }

    /**
     * 時刻をリスト配列の位置に変換する
     * @param value : 時刻の分の値
     * @return : 配列のインデックス値
     */
    private int valueToIndex(int value){
        int index = 0;
        // Subtracts steps until the value is no longer positive, so a partial step rounds up. For
        // example, 23 goes 23, 18, 13, 8, 3 and gives index 5 (25 minutes); 0 or less gives 0.
        while(value > 0){
            value -= snapToSlot(value, false);
            index++;
        }
        return index;
    }

    /**
     * SleepTimerDialogのインスタンス生成
     * @param sleepTime : スリープの時間
     * @return : 自身のインスタンス
     */
    public static SleepTimerDialog newInstance(int sleepTime) {
        SleepTimerDialog fragment = new SleepTimerDialog();
        Bundle args = new Bundle();
        args.putInt("sleepTime", sleepTime);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * アタッチ時の処理
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        //親からリスナを取得
        listener = (SleepTimeListener)getParentFragment();
    }

    /**
     * ダイアログの生成
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        int sleepTime = getArguments().getInt("sleepTime");
        AlertDialog.Builder builder = createDialogBuilder();
        builder.setTitle(R.string.ff_label_auto_sleep_timer);
        FrameLayout parent = new FrameLayout(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_picker, parent);
        builder.setView(view);
        //TimeSlotを初期化
        timeSlots = createTimeSlots();
        // timeSlots was just built; every index conversion below reads it and would throw
        // NullPointerException if it were still null.
        NumberPicker picker = (NumberPicker)view.findViewById(R.id.number_picker);
        picker.setMaxValue(valueToIndex(180));
        picker.setMinValue(valueToIndex(5));
        // A saved time off the 5-minute grid lands on the next step up, so 23 shows as 25.
        picker.setValue(valueToIndex(sleepTime));
        // Keeps the picker's inner text field from taking focus.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setDisplayedValues(buildDisplayedValues());
        builder.setPositiveButton(R.string.MR1_TXT_BTN_OK, new SleepTimerOkListener(this, picker));
        builder.setNegativeButton(R.string.MR1_TXT_BTN_CANCEL, new SleepTimerCancelListener(this));
        AlertDialog dialog = builder.create();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.dlg_sleeptimer_picker_width);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
