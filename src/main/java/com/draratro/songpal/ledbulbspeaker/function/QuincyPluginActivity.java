/*
 * Hosts the plugin's main screen flow and drives it from the link service client. On first
 * creation it shows the EULA or, once that is agreed, an info screen, then waits for product info;
 * onProductInfo picks the next screen or dialog from the firmware update status and stops
 * listening once light mode or a firmware dialog is shown. Plugin status and startup listeners are
 * attached in onResume and the status listener is dropped in onPause, while onReady builds a
 * connection watcher that onPause unregisters. Listening state, current screen name and product
 * code are saved across recreation.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;
import com.draratro.songpal.ledbulbspeaker.core.PluginConnector;
import com.draratro.songpal.ledbulbspeaker.function.dialog.ConfirmFinishDialog;
import com.draratro.songpal.ledbulbspeaker.function.dialog.misc.FirmwareUpdateDialog;
import com.draratro.songpal.ledbulbspeaker.function.dialog.misc.SimpleNegativeDialog;
import com.draratro.songpal.ledbulbspeaker.function.dialog.misc.StoreLinkDialog;
import com.draratro.songpal.ledbulbspeaker.function.web.eula.EulaFragment;
import com.draratro.songpal.ledbulbspeaker.function.web.eula.EulaListener;
import com.draratro.songpal.ledbulbspeaker.function.info.InfoFragment;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.ModeHost;
import com.draratro.songpal.ledbulbspeaker.function.about.AboutFragment;
import com.draratro.songpal.ledbulbspeaker.function.about.AboutListener;
import com.draratro.songpal.ledbulbspeaker.function.settings.help.ProductHelpFragment;
import com.draratro.songpal.ledbulbspeaker.function.settings.notify.NotifySettingsFragment;
import com.draratro.songpal.ledbulbspeaker.function.timer.WakeupTimerDeleteFragment;
import com.draratro.songpal.linkservice.client.LedBulbClient;
import com.draratro.songpal.linkservice.client.listener.PluginStatusListener;
import com.draratro.songpal.linkservice.client.listener.ProductInfoListener;
import com.draratro.songpal.linkservice.client.listener.ReadyListener;

public class QuincyPluginActivity extends PluginBaseActivity
        implements ModeHost, AboutListener, EulaListener, PluginStatusListener, ReadyListener, ProductInfoListener {

    private static final String TAG = QuincyPluginActivity.class.getSimpleName();
    private LedBulbClient linkService;
    /**
     * Simple class name of the last fragment committed through startContentFragment;
     * onEulaDeclined compares it to decide whether to act.
     */
    private String currentScreen;
    private PluginConnector connectionWatcher;
    /**
     * True until the first menu key press after creation or after resetMenuHint; that press
     * invalidates the options menu once.
     */
    private boolean menuHintPending = true;
    /**
     * Last product code from onProductInfo, restored after recreation and passed to the firmware
     * dialog and the help screen.
     */
    private int productCode;
    /**
     * True while the activity waits for product info; while true, a lost plugin status shows no
     * disconnect dialog.
     */
    private boolean isListening = false;

    /**
     * Reads EULA agreement from settings. On a fresh start it picks the first screen with no
     * back-stack entry; after recreation the fragment manager restores the screen instead. Product
     * info listening resumes only when the EULA is agreed and this is either a fresh start or the
     * saved state was still listening.
     */
    private void initContent(Bundle savedInstanceState) {
        SettingDao dao = new SettingDao(getApplicationContext());
        final boolean eulaAgreed = dao.isEulaAgreed();
        if (savedInstanceState == null) {
            // Set even before the EULA is agreed, so a plugin drop during the EULA shows no
            // disconnect dialog.
            isListening = true;
            if (eulaAgreed) {
                replaceContent(InfoFragment.newInstance(), null);
            } else {
                replaceContent(EulaFragment.newInstance(), null);
            }
        }
        // For example, recreation with a saved flag of false, after light mode was shown, leaves
        // the listener off.
        if ((savedInstanceState == null || savedInstanceState.getBoolean("SAVE_INSTANCE_IS_LISTENING")) && eulaAgreed) {
            linkService.setProductInfoListener(this);
        }
    }

    /**
     * add or replace to push content fragment.
     *
     * @param fragment                     content
     * @param backStackTransactionJaName back stack entry name, or null
     * @param addFlag                      if true, call FragmentTransaction.add().
     *                                     Otherwise call FragmentTransaction.replace().
     */
    private void showFragment(Fragment fragment, String backStackTransactionJaName, boolean addFlag) {
        startContentFragment(getSupportFragmentManager(), fragment, backStackTransactionJaName, R
                .id.quincyPluginContent, "FRAGMENT_CONTENT", addFlag);
    }

    private void showFirmwareUpdateDialog(int updateStatus) {
        FirmwareUpdateDialog dialog = FirmwareUpdateDialog.newInstance(productCode, updateStatus);
        dialog.showIfNotShown(getSupportFragmentManager(), "DIALOG_FW_UPDATE", this);
    }

    /**
     * True when the content fragment consumed the back action from its child or activity back
     * stack.
     */
    private boolean tryPopBack() {
        return getContentFragment().handleBack();
    }

    public void startContentFragment(FragmentManager fragmentManager, Fragment fragment,
                                     String backStackTransactionName, final int contentId,
                                     final String contentTag, final boolean addFlag) {
        // While paused, the change is logged and dropped rather than committed, so callers get no
        // screen change and currentScreen keeps its old value.
        if (!isForeground()) {
            Logger.debug(TAG, "startContentFragment call Background");
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // With a null name the transaction joins no back stack, so back cannot return to the
            // screen it replaces.
            if (backStackTransactionName != null) {
                transaction.addToBackStack(backStackTransactionName);
            }

            if (addFlag) {
                transaction.add(contentId, fragment, contentTag);
            } else {
                transaction.replace(contentId, fragment, contentTag);
            }

            transaction.commit();
            String oldScreen = currentScreen;
            // Recorded right after commit, although commit only schedules the transaction to run
            // later.
            currentScreen = fragment.getClass().getSimpleName();
            Logger.debug(TAG, "Change contentFragment:" + oldScreen + " -> " + currentScreen);
        }
    }

    public void replaceContent(Fragment fragment, String backStackTransactionJaName) {
        showFragment(fragment, backStackTransactionJaName, false);
    }

    @Override
    public void onProductInfo(boolean isReady, int productCode, String productName, String setVer,
                              String pluginVer, int fwUpdateStatus, boolean isAcOff) {
        Logger.debug(TAG, "isReady:" + isReady + " productCode:" + productCode + ", productName:"
                + productName + ", setVer:" + setVer + ", pluginVer:" + pluginVer +
                ", fwUpDateStatus:" + fwUpdateStatus);
        // Stored before the switch so the firmware dialog and the help screen use this report's
        // code.
        this.productCode = productCode;

        // Status 2 with a ready device opens light mode with its second argument true; 3 shows the
        // store dialog and keeps listening; 1 and 4 to 7 show the firmware dialog and stop
        // listening; any other status opens light mode with false once the device is ready.
        switch (fwUpdateStatus) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                showFirmwareUpdateDialog(fwUpdateStatus);
                // Stops listening: the flag flips, so a lost plugin status now raises the
                // disconnect dialog, and the listener is detached.
                isListening = false;
                linkService.setProductInfoListener(null);
                break;

            case 2:
                // When not ready, nothing changes and the listener stays attached for a later
                // report.
                if (isReady) {
                    replaceContent(LightModeFragment.newInstance(productCode, true, isAcOff), null);
                    isListening = false;
                    linkService.setProductInfoListener(null);
                }
                break;

            case 3:
                StoreLinkDialog.newInstance().showIfNotShown(getSupportFragmentManager(), "DIALOG_VERSION_UP", this);
                break;

            default:
                if (isReady) {
                    replaceContent(LightModeFragment.newInstance(productCode, false, isAcOff), null);
                    isListening = false;
                    linkService.setProductInfoListener(null);
                    // A set update flag gets one completion dialog and is then reset to 0; a -1
                    // result from the reset shows the crash dialog.
                    boolean updated = new SettingDao(getApplicationContext()).isFwUpdateFlagSet();
                    if (updated) {
                        SimpleNegativeDialog dialog = SimpleNegativeDialog.newInstance();
                        dialog.showIfNotShown(getSupportFragmentManager(), "DIALOG_FW_UPDATE_COMPLETE", this);
                        if (new SettingDao(getApplicationContext()).setFwUpdateFlag(0) == -1L) {
                            Logger.debug(TAG, "failed to update FwUpdateFlag");
                            DialogHelper.showCrashDialog(this);
                        }
                    }
                }
                break;
        }
    }

    public void addContent(Fragment fragment, String backStackTransactionJaName) {
        showFragment(fragment, backStackTransactionJaName, true);
    }

    @Override
    public void onPluginStatus(boolean status) {
        if (!status) {
            // Ignored while isListening is true; e.g. on a fresh start, a lost plugin during the
            // EULA or info screen shows nothing.
            if (!isListening) {
                ConfirmFinishDialog.newInstance().showIfNotShown(getSupportFragmentManager(), "DIALOG_DISCONNECTED", this);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key release only; when neither back stack has an entry, the event
        // falls through to the superclass's default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (tryPopBack()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showNotifySettingsScreen() {
        // Named back-stack entries let this and the other screen shortcuts return to the previous
        // screen with back or up.
        replaceContent(NotifySettingsFragment.newInstance(), "BACK_STACK_APP_INTERLOCK");
    }

    public void showAboutScreen() {
        replaceContent(AboutFragment.newInstance(), "BACK_STACK_ABOUT_PLUGIN");
    }

    public void showTimerDeleteScreen() {
        replaceContent(WakeupTimerDeleteFragment.newInstance(), "BACK_STACK_TIMER_DELETE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initContent, which may attach the product info listener to it.
        linkService = new LedBulbClient();
        if (getResources().getBoolean(R.bool.useLandscapeView)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_quincy_plugin);
        initContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        // Client state is cleared before the reference drops; onPause has already unbound and
        // removed the status listener.
        linkService.clearState();
        linkService = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (menuHintPending && (keyCode == KeyEvent.KEYCODE_MENU)) {
            // Redraws the options menu on the first menu key press; resetMenuHint re-arms this.
            invalidateOptionsMenu();
            menuHintPending = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean more = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like back, except that with nothing to pop it finishes directly.
                if (!tryPopBack()) {
                    finish();
                }
                break;

            default:
                more = super.onOptionsItemSelected(item);
        }
        return more;
    }

    @Override
    protected void onPause() {
        // Unbinds with the activity as context, the same one onResume binds with.
        linkService.unbindService(this);
        linkService.setPluginStatusListener(null);

        // The watcher exists only after onReady; it is released here, and is rebuilt only when
        // onReady fires again after a later resume.
        if (connectionWatcher != null) {
            connectionWatcher.unregister();
            connectionWatcher = null;
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores what onSaveInstanceState wrote; this runs after onCreate, where initContent has
        // already read the listening flag straight from the bundle.
        isListening = savedInstanceState.getBoolean("SAVE_INSTANCE_IS_LISTENING");
        currentScreen = savedInstanceState.getString("SAVE_INSTANCE_CURRENT_SCREEN");
        productCode = savedInstanceState.getInt("SAVE_INSTANCE_PRODUCT_CODE");
    }

    @Override
    protected void onResume() {
        super.onResume();
        linkService.bindService(this);
        // Starts the service on each resume and re-arms the startup listener, which onReady clears
        // after building the connection watcher.
        linkService.startLinkService(getApplicationContext());
        linkService.setPluginStatusListener(this);
        linkService.setStartupListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SAVE_INSTANCE_IS_LISTENING", isListening);
        outState.putString("SAVE_INSTANCE_CURRENT_SCREEN", currentScreen);
        outState.putInt("SAVE_INSTANCE_PRODUCT_CODE", productCode);
    }

    @Override
    public void showEula() {
        replaceContent(EulaFragment.newInstance(), "BACK_STACK_EULA");
    }

    @Override
    public void showHowToUse() {
        replaceContent(ProductHelpFragment.newInstance(productCode), "BACK_STACK_HELP_GUIDE");
    }

    @Override
    public void onEulaDeclined() {
        // Acts only while the EULA is the current screen. The first-run EULA is shown with no back
        // stack name, showEula with one; with no back-stack entries the activity finishes.
        if (EulaFragment.class.getSimpleName().equals(currentScreen)) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onEulaAccepted() {
        replaceContent(InfoFragment.newInstance(), null);
        // Begins the product info wait after agreement: the listener is attached and startup
        // values are requested, so onProductInfo can pick the next screen.
        linkService.setProductInfoListener(this);
        linkService.requestStartupValue();
    }

    public String getContentTag() {
        return "FRAGMENT_CONTENT";
    }

    public LedBulbClient getLinkService() {
        return linkService;
    }

    public void promptFirmwareUpdate() {
        // Reuses the firmware dialog with status 2, the same value that makes onProductInfo open
        // light mode with its flag true.
        showFirmwareUpdateDialog(2);
    }

    @Override
    public void onReady() {
        // Created once the client reports ready; its callback shows the disconnect dialog without
        // checking isListening.
        connectionWatcher = new PluginConnector(getApplicationContext(), new DisconnectedCallback(this));
        linkService.setStartupListener(null);
    }

    public void resetMenuHint() {
        menuHintPending = true;
    }

}
