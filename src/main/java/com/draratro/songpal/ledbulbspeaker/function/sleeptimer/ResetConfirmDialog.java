package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.app.Dialog;
import android.content.Context;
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
 * OK押下時にチェックボックスの状態を保存し、リスナーに通知する。
 */
public class ResetConfirmDialog extends BaseDialogFragment {

    private static final String TAG = ResetConfirmDialog.class.getSimpleName();
    ResetCallback listener;

    /**
     * コンストラクタ
     */
    public ResetConfirmDialog() {
        super();
    }

    /**
     * インスタンス生成。
     *
     * @return ResetConfirmDialog
     */
    public static ResetConfirmDialog newInstance() {
        return new ResetConfirmDialog();
    }

    /**
     * 親からリスナーを受け取る。
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The object getParentFragment() returns must implement ResetCallback, or this cast throws
        // ClassCastException.
        listener = (ResetCallback)getParentFragment();
    }

    /**
     * 確認ダイアログの生成
     * @param savedInstanceState savedInstanceState
     * @return ダイアログ
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        // A cast of null never fails, so this throws only when getActivity() returns null; another non-null
        // type throws ClassCastException.
        if ((QuincyPluginActivity) getActivity() == null) {
            throw new RuntimeException("Activity get failed");
        }
        AlertDialog.Builder builder = createDialogBuilder();
        FrameLayout parent = new FrameLayout(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With a non-null root, inflate returns the FrameLayout wrapper that the OK listener
        // searches for the checkbox.
        View view = inflater.inflate(R.layout.dialog_warning_info_home,
                parent);
        builder.setView(view);
        // Only an OK button, so the checkbox state is stored only through it.
        builder.setPositiveButton(R.string.MR1_TXT_BTN_OK, new ResetConfirmOkListener(this, view));
        return builder.create();
    }
}
