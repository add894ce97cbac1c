/*
 * Builds an alert dialog with one button from a warning layout. The checkbox state is read and
 * saved only when OK is pressed, by ConfirmClickListener, which also notifies the parent fragment
 * and dismisses the dialog. So this dialog must be shown as a child of a LightModeFragment inside
 * a QuincyPluginActivity.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleepdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

/**
 * 確認ダイアログクラス。<br>
 * OK押下時にチェックボックスの状態を保存し、呼び出し元に通知する。
 */
public class ConfirmDialog extends BaseDialogFragment {

    private static final String TAG = ConfirmDialog.class.getSimpleName();

    /**
     * コンストラクタ
     */
    public ConfirmDialog() {
        super();
    }

    /**
     * インスタンス生成。
     *
     * @return ConfirmDialog
     */
    public static ConfirmDialog newInstance() {
        return new ConfirmDialog();
    }

    /**
     * ダイアログの生成
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        // A cast of null never fails, so this throws only when getActivity() returns null; a non-null value
        // of another type throws ClassCastException instead.
        if ((QuincyPluginActivity) getActivity() == null) {
            throw new RuntimeException("Activity get failed");
        }
        AlertDialog.Builder builder = createDialogBuilder();
        FrameLayout parent = new FrameLayout(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // When inflate is given a non-null root, it attaches the layout to parent and returns
        // parent. So view is the FrameLayout wrapper, which still holds the checkbox that the OK
        // listener looks up.
        View view = inflater.inflate(R.layout.dialog_warning_info_lightmode_permission,
                parent);
        builder.setView(view);
        // Only a positive button is set. The listener keeps this view so it can read the checkbox
        // when clicked.
        builder.setPositiveButton(R.string.MR1_TXT_BTN_OK,
                new ConfirmClickListener(this, view));
        return builder.create();
    }
}
