/*
 * Shows two NumberPickers, for an hour from 0 to 23 and a minute from 0 to 59, each drawn with two
 * digits and starting at the values passed to newInstance. OK is handled by TimePickerOkListener,
 * which reads both pickers and calls onTimeSet on the parent fragment. Cancel only logs.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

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

/**
 * 時刻設定ダイアログ<br>
 * 時と分をNumberPickerで設定する時に表示するダイアログクラス。
 */
public class TimePickerDialog extends BaseDialogFragment {

    static final String TAG = TimePickerDialog.class.getSimpleName();

    /**
     * コンストラクタ
     */
    public TimePickerDialog() {
        super();
    }

    /**
     * インスタンス生成。
     *
     * @return TimePickerDialog
     */
    public static TimePickerDialog newInstance(int hour, int minute) {
        TimePickerDialog fragment = new TimePickerDialog();
        Bundle args = new Bundle();
        // These keys must match the ones onCreateDialog reads back.
        args.putInt("key_hour", hour);
        args.putInt("key_minute", minute);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * NumberPickerの初期化を行う関数<br>
     * number_pickerのレイアウトは各アイテムで共通化するため、<br>
     * どのNumberPickerの初期化を行うかを指定できるようにする
     * @param number_picker 初期化を行いたいnumber_picker
     * @param value 初期値
     * @param max 選択アイテム時の上限
     */
    private void setupPicker(NumberPicker number_picker, int value, int max){
        // The range is set before the value, so setValue is applied against the final 0..max
        // range.
        number_picker.setMaxValue(max);
        number_picker.setMinValue(0);
        number_picker.setValue(value);
        // Each picker gets its own formatter, which pads single digits, so 7 shows as 07.
        NumberPicker.Formatter formatter = new TwoDigitFormatter(this);
        number_picker.setFormatter(formatter);
    }

    /**
     * ダイアログの生成
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        // A missing key reads as 0 from the Bundle, which would start the pickers at 00:00.
        // getArguments() is null unless newInstance was used.
        int hour = getArguments().getInt("key_hour");
        int minute = getArguments().getInt("key_minute");
        AlertDialog.Builder builder = createDialogBuilder();
        builder.setTitle(R.string.ff_label_auto_sleep_timer);
        FrameLayout parent = new FrameLayout(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_time_picker, parent);
        builder.setView(view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        NumberPicker hourPicker = (NumberPicker)view.findViewById(R.id.number_picker_1);
        setupPicker(hourPicker, hour, 23);
        NumberPicker minutePicker = (NumberPicker)view.findViewById(R.id.number_picker_2);
        setupPicker(minutePicker, minute, 59);
        builder.setPositiveButton(R.string.MR1_TXT_BTN_OK, new TimePickerOkListener(this, hourPicker, minutePicker));
        builder.setNegativeButton(R.string.MR1_TXT_BTN_CANCEL, new TimePickerCancelListener(this));

        AlertDialog dialog = builder.create();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width goes into the window attributes of the created dialog, because
        // AlertDialog.Builder has no width setting.
        lp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.dlg_sleeptimer_picker_width);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
