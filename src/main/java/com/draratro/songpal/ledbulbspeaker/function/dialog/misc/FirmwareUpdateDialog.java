/*
 * Runs a firmware-update flow inside one custom Dialog whose content is swapped between a prompt
 * layout and a progress layout, tracked by the integer updateStatus. onCreateDialog picks the
 * view: status 1 or 2 shows the prompt, 4 or 5 shows progress, and anything else goes straight to
 * showResult. UpdateRetryListener turns 1 into 4, or any other value into 5, and starts the
 * update; LedBulbClient callbacks then redraw the bar or, on progress -1 or status 6 or 7, call
 * showResult, which maps 1 or 4 to 6 and 2 or 5 to 7 and hands off to UpdateStatusDialog.
 * Listeners are attached in onResume and cleared in onPause, and status, product code and progress
 * survive recreation through the saved-state bundle.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;
import com.draratro.songpal.linkservice.client.LedBulbClient;
import com.draratro.songpal.linkservice.client.listener.FwProgressListener;
import com.draratro.songpal.linkservice.client.listener.FwStatusListener;

/**
 * Firmware Update Dialog.<br/>
 *
 */
public class FirmwareUpdateDialog extends BaseDialogFragment
        implements FwProgressListener,
        FwStatusListener {
    private static final String TAG = FirmwareUpdateDialog.class.getSimpleName();

    private static final String PRODUCT_CODE_KEY = "PRODUCT_CODE";
    static final String UPDATE_STATUS_KEY = "UPDATE_STATUS";

    private static final String UPDATE_PROGRESS_KEY = "UPDATE_PROGRESS";

    /**
     * Selects the prompt and progress text in getStatusMessage; only 1, 2 and 3 produce a message.
     */
    private int productCode;
    /**
     * Package-private so UpdateCloseListener can finish it; assigned in onCreateDialog.
     */
    QuincyPluginActivity activity;
    /**
     * Package-private for UpdateRetryListener; reassigned in onResume and set to null in onPause,
     * so it is null between a pause and the next resume.
     */
    LedBulbClient linkService;
    /**
     * Overwritten from arguments or saved state in onCreateDialog before any view is chosen.
     */
    int updateStatus = 0;
    /**
     * Last percentage received; kept even when the progress views are absent so showProgress can
     * redraw it.
     */
    private int updateProgress;

    /**
     * Dialog created by this fragment
     */
    private Dialog dialog = null;

    /**
     * Show Prompt view<br/>
     */
    private void showPrompt() {
        // Replacing the content view discards the previous layout, so text and click listeners
        // must be set again after each switch.
        dialog.setContentView(R.layout.dialog_fw_update_prompt);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((TextView) dialog.findViewById(R.id.qfw_0004_dialog_text)).setText(getStatusMessage());

        Button rightButton = (Button) dialog.findViewById(R.id.qfw_0004_dialog_cancelbtn);
        // The prompt is shown only for 1 or 2, so here only status 1 passes isRetryStatus; status
        // 2 labels the button fw_update_later, and closing then leaves the activity open.
        rightButton.setText(isRetryStatus() ? R.string.common_close : R.string.fw_update_later);

        // The dummybtn view triggers the retry path, which starts the update, while the right
        // button only closes.
        dialog.findViewById(R.id.qfw_0004_dialog_dummybtn).setOnClickListener(new UpdateRetryListener(this));
        rightButton.setOnClickListener(new UpdateCloseListener(this));
    }

    /**
     * Show Progress view<br/>
     */
    final void showProgress() {
        dialog.setContentView(R.layout.dialog_fw_update_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((TextView) dialog.findViewById(R.id.qfw_0004_dialog_text)).setText(getStatusMessage());

        // Reapplies the stored percentage, so a recreated dialog in status 4 or 5 shows the saved
        // value instead of zero.
        setProgress(updateProgress);
    }

    /**
     * Show Result view
     */
    private void showResult() {
        // Dismisses this fragment, then converts the in-flight status to its final value so
        // UpdateStatusDialog receives 6 or 7 (for example 5 becomes 7); showIfNotShown skips the
        // new dialog when one tagged DIALOG_FW_UPDATE_STATUS exists or the activity is not
        // resumed.
        dismiss();
        advanceStatus();
        linkService.endFwUpdate();

        // show status dialog
        UpdateStatusDialog.newInstance(updateStatus).showIfNotShown(activity.getSupportFragmentManager(),
                "DIALOG_FW_UPDATE_STATUS", getFunctionActivity());
    }

    /**
     * Package-private so UpdateRetryListener can register for progress before it calls
     * startFwUpdate.
     */
    final void registerListener() {
        linkService.setFwProgressListener(this);
    }

    /**
     * Transitions status to start display of completion status
     */
    private void advanceStatus() {
        // 1 or 4 become 6 and 2 or 5 become 7; any other value, such as an already final 6 or 7,
        // is left unchanged.
        if (updateStatus == 1
                || updateStatus == 4) {
            updateStatus = 6;
        } else if (updateStatus == 2
                || updateStatus == 5) {
            updateStatus = 7;
        }
    }

    private String getStatusMessage() {
        String message = "";
        // Any productCode other than 1, 2 or 3 leaves the message empty.
        if (productCode == 1) {
            message = getString(R.string.fw_update_prompt_product1);
        } else if (productCode == 2) {
            message = getString(R.string.fw_update_prompt_product2);
        } else if (productCode == 3) {
            message = getString(R.string.fw_update_prompt_product3);
        }
        return message;
    }

    /**
     * True for 1 and 4, the statuses advanceStatus turns into 6; it sets the close-button label
     * and whether closing finishes the activity.
     */
    final boolean isRetryStatus() {
        return updateStatus == 1
                || updateStatus ==  4;
    }

    /**
     * Together with isCompleting this splits the four in-flight statuses: 1 and 2 show the prompt,
     * 4 and 5 the progress view.
     */
    private boolean isPreparing() {
        return updateStatus == 1
                || updateStatus == 2;
    }

    private boolean isCompleting() {
        return updateStatus == 4
                || updateStatus == 5;
    }

    public FirmwareUpdateDialog() {
    }

    /**
     * Create FirmwareUpdateDialog
     *
     * @param productCode Type of the device
     * @param updateStatus Current Status of the firmware updating
     * @return FirmwareUpdateDialog
     */
    public static FirmwareUpdateDialog newInstance(int productCode, int updateStatus) {
        // Values go into the arguments bundle so a framework-recreated fragment can read them
        // again; onCreateDialog prefers saved state when present.
        FirmwareUpdateDialog fragment = new FirmwareUpdateDialog();
        Bundle args = new Bundle();
        args.putInt(UPDATE_STATUS_KEY, updateStatus);
        args.putInt(PRODUCT_CODE_KEY, productCode);
        fragment.setArguments(args);
        return fragment;
    }

    private void setProgress(final int progress) {

        updateProgress = progress;

        TextView text = (TextView) dialog.findViewById(R.id.qfw_0004_progress_percentage_text);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.qfw_0004_progress_bar);

        // If the current layout lacks either view, the value is still kept in updateProgress for
        // showProgress to redraw.
        if (text == null || progressBar == null) {
            Logger.warn(TAG, "Design parts was empty");
            return;
        }

        // For example, progress 42 gives "42" followed by the percent_suffix string.
        String percentage = String.valueOf(progress) + getString(R.string.percent_suffix);
        text.setText(percentage);

        progressBar.setProgress(progress);
    }

    @Override
    public void onFwProgress(int progress) {
        // -1 ends the flow through showResult; any other value is drawn as progress.
        if (progress == -1) {
            showResult();
            Logger.warn(TAG, "FwUpdate Err");
        } else {
            setProgress(progress);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws when not attached instead of returning a dialog; a host of another type fails the
        // cast with ClassCastException.
        activity = (QuincyPluginActivity) getActivity();
        if (activity == null) {
            throw new RuntimeException("Activity get failed");
        }
        linkService = activity.getLinkService();

        // Saved state wins over arguments so a status changed by retry and the progress reached
        // survive recreation; a fresh dialog starts at 0 percent.
        if (savedInstanceState != null) {
            productCode = savedInstanceState.getInt(PRODUCT_CODE_KEY);
            updateStatus = savedInstanceState.getInt(UPDATE_STATUS_KEY);
            updateProgress = savedInstanceState.getInt(UPDATE_PROGRESS_KEY);
        } else {
            productCode = getArguments().getInt(PRODUCT_CODE_KEY);
            updateStatus = getArguments().getInt(UPDATE_STATUS_KEY);
            updateProgress = 0;
        }

        this.dialog = new Dialog(activity);
        // Must be requested before showPrompt or showProgress sets the content view, since window
        // features cannot be requested after content is added.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // For example, a fresh dialog with status 2 shows the prompt, while status 6 goes straight
        // to showResult and dismisses itself.
        if (isPreparing()) {
            showPrompt();
        } else if (isCompleting()) {
            showProgress();
        } else {
            showResult();
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reacquires the client because onPause nulls it; the status listener is set before the
        // status request so the reply is received, and the progress listener is registered last.
        this.linkService = activity.getLinkService();
        this.linkService.setFwStatusListener(this);
        this.linkService.requestFwUpdateStatus();
        registerListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both listeners are cleared before the reference is dropped so the client stops calling
        // into a paused fragment.
        this.linkService.setFwProgressListener(null);
        this.linkService.setFwStatusListener(null);
        this.linkService = null;
    }

    @Override
    public void onFwStatus(int fwStatus) {
        Logger.debug(TAG, "receiveFwUpdateStatus");
        // Only the final statuses 6 and 7 end the flow; other reported statuses are ignored here.
        if (fwStatus == 7
                || fwStatus == 6) {
            showResult();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the data needed for updating a dialog
        outState.putInt(PRODUCT_CODE_KEY, productCode);
        // These keys must match the ones read in onCreateDialog() when saved state is present.
        outState.putInt(UPDATE_STATUS_KEY, updateStatus);
        outState.putInt(UPDATE_PROGRESS_KEY, updateProgress);
    }
}
