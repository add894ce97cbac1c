/*
 * Builds and drives the light control screen around one brightness dial. initViews, run from
 * onCreateView, gets the light service, starts a rate limiter for dial values, creates the
 * HideHandler and attaches the three dial listeners, which call back into the package-private
 * methods here. Touch input goes from the listeners to colorCommand or the service. Status from
 * outside comes in through setLightStatus, which sets the dial from code. The limiter is started
 * when the view is built and stopped in onDestroyView, and the hint timer is cleared in onPause
 * and rescheduled in onResume.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.util.RateLimiter;
import com.draratro.songpal.ledbulbspeaker.common.util.ResourceUtils;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;
import com.draratro.songpal.ledbulbspeaker.function.PluginBaseActivity;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.widget.BrightnessDialView;
import com.draratro.songpal.ledbulbspeaker.widget.SwitchState;
import com.draratro.songpal.linkservice.client.LedBulbClient;

/**
 * 照明機能の画面を表示する {@link Fragment}
 */
public class LightControlFragment extends PluginFragment {
    static final String TAG = LightControlFragment.class.getSimpleName();

    /**
     * Set in initViews from the activity. The listeners use it to send power and brightness
     * commands.
     */
    LedBulbClient service;
    /**
     * Created and started in initViews and stopped in onDestroyView. Values requested here reach
     * ColorCommandListener.
     */
    RateLimiter<Integer> colorCommand;

    HideHandler hideHandler;

    /**
     * View Init
     * @param rootView ルート {@link View}
     */
    private void initViews(final View rootView) {
        // Interface to Led Bulb Service.
        QuincyPluginActivity activity = (QuincyPluginActivity) getBaseActivity();
        // A null activity aborts view creation with an unchecked exception, because every listener
        // relies on the service taken from it.
        if (activity == null) {
            throw new RuntimeException("Activity get failed");
        }
        service = activity.getLinkService();

        // Limit sending dial value using RateLimiter.
        colorCommand = new RateLimiter<>("ColorCommand", 300L, new ColorCommandListener(this));
        // The limiter is started right away, before any listener that calls request() is attached.
        colorCommand.start();

        TextView brightnessView = (TextView) rootView.findViewById(R.id.kfl_text);
        BrightnessDialView dialView = (BrightnessDialView) rootView.findViewById(R.id.dial_view);
        // hideHandler must exist before the dial listeners are attached, since they all call into
        // it, and onResume() uses it without a null check.
        hideHandler = new HideHandler(this, rootView);
        TextView hintView = (TextView) rootView.findViewById(R.id.hint_text);
        hintView.setText(DialogHelper.getDialHint(getContext()));

        // The text is set from the dial's starting value, and the dial starts OFF until
        // setLightStatus reports the real state.
        setBrightnessText(brightnessView, dialView.getValue());
        dialView.setState(SwitchState.OFF);
        dialView.setOnBrightnessChangeListener(new DialBrightnessListener(this, rootView, brightnessView, dialView));
        dialView.setOnSwitchChangeListener(new PowerSwitchListener(this, dialView, rootView));
        dialView.setOnRotationStateChangeListener(new RotationStateListener(this, rootView, dialView));

        updateDialState(rootView);
    }

    /**
     * True only while an activity is attached and resumed. HideHandler uses it to skip hint work
     * while the screen is not in the foreground.
     */
    final boolean isPluginReady() {
        PluginBaseActivity activity = getBaseActivity();
        return (activity != null && activity.isResumed());
    }

    /**
     * Update the state of {@link BrightnessDialView}.
     * set images/colors.
     * @param rootView ルート {@link View}
     */
    void updateDialState(View rootView) {
        if (rootView == null) {
            return;
        }
        BrightnessDialView view = (BrightnessDialView) rootView.findViewById(R.id.dial_view);
        setDialIconColor(rootView, view.getIconBackColor());

        boolean isDark = getResources().getBoolean(R.bool.is_dark);
        // The result of toggleState(), kept as isZero, counts as the zero case. Either that case
        // or an OFF state gives the off background, so a dial that is ON at zero still looks off.
        boolean isZero = view.toggleState();
        if (view.getState() == SwitchState.OFF || isZero) {
            if (isDark) {
                view.setBackgroundResource(R.drawable.dark_off);
            } else {
                view.setBackgroundResource(R.drawable.dark_off);
            }
        } else {
            if (isDark) {
                view.setBackgroundResource(R.drawable.dark_on);
            } else {
                view.setBackgroundResource(R.drawable.dark_on);
            }
        }
    }

    private void setDialIconColor(View rootView, int resource) {
        BrightnessDialView dialView = (BrightnessDialView) rootView.findViewById(R.id.dial_view);
        dialView.setIconBackColor(ResourceUtils.getColor(getContext(), resource));
    }

    /**
     * Set visible/invisible state to the specified views.
     * @param rootView ルート {@link View}
     * @param textVisibility 明るさ表示 {@link View#INVISIBLE}/{@link View#VISIBLE}
     * @param hintVisibility ヒント表示 {@link View#INVISIBLE}/{@link View#VISIBLE}
     */
    void setViewVisibility(View rootView, int textVisibility, int hintVisibility) {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.kfl_text).setVisibility(textVisibility);
        rootView.findViewById(R.id.hint_text).setVisibility(hintVisibility);
    }

    void setBrightnessText(TextView brightnessView, int level) {
        String str;
        int color = R.color.dial_brightness_text_on;
        // 0 gives the off string in the off color, and 1 to 31 shows the number, so 12 shows "12".
        // A level of 32 or more shows the warning string. Negative values also fall through and
        // show as a number.
        if (level >= 32) {
            str = getString(R.string.brightness_warning);
        } else if (level == 0) {
            color = R.color.dial_brightness_text_off;
            str = getString(R.string.brightness_off);
        } else {
            str = String.valueOf(level);
        }
        brightnessView.setText(str);
        brightnessView.setTextColor(ResourceUtils.getColor(getContext(), color));
    }

    /**
     * Shows the brightness text in place of the hint text, which showHintText shows again.
     * hideHint removes the pending hideRunnable and showHint posts a new one, so the hint hides
     * 1000 ms after the latest call.
     */
    void showBrightnessText(View rootView) {
        setDialIconColor(rootView, R.color.text_select_disabled);
        setViewVisibility(rootView, View.VISIBLE, View.INVISIBLE);
        hideHandler.hideHint(rootView);
        hideHandler.showHint(rootView);
    }

    void showHintText(View rootView) {
        // Hides the hint image and cancels its pending hide, then refreshes the dial look, and the
        // hint text replaces the brightness text.
        hideHandler.hideHint(rootView);
        updateDialState(rootView);
        setViewVisibility(rootView, View.INVISIBLE, View.VISIBLE);
    }

    /**
     * Fades the hint image out with an animation. Unlike HideHandler.hideHint, it needs a non-null
     * rootView and leaves the pending runnable and the flag alone.
     */
    void hideHint(View rootView) {
        View v = rootView.findViewById(R.id.hint_image);
        Context context = getAppContext();
        v.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out_animation_main));
        v.setVisibility(View.GONE);
    }

    public int getBrightnessValue() {
        View v = getView();
        if (v == null) {
            return -1;
        }
        BrightnessDialView view = (BrightnessDialView) v.findViewById(R.id.dial_view);
        return view.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_light_control, container, false);
        initViews(view);
        return view;
    }

    /**
     * 外部から明かりの状態を更新する
     * @param onoff 明かりの状態
     * @param level 明るさ
     */
    public void setLightStatus(boolean onoff, int level) {
        Logger.debug(TAG, "lightStatus:" + onoff + ", lightingLevel:" + level);
        View view = getView();
        if (view != null) {
            BrightnessDialView dialView = (BrightnessDialView) view.findViewById(R.id.dial_view);
            // Reports that arrive while the user turns the dial are dropped instead of moving the
            // dial under the finger. onRotationEnded requests the final value again.
            if (dialView.isRotating()) {
                return; // 一時的に抑止
            }

            // isStateChanged is taken before setState overwrites the old state.
            SwitchState state = SwitchState.fromBoolean(onoff);
            boolean isStateChanged = (state != dialView.getState());
            boolean off = (state == SwitchState.OFF);
            dialView.setState(state);

            // There are three cases. A new level is set on the dial. The same level with a changed
            // on/off state shows either the text or the hint. The same level and the same state
            // only show the number again when the dial is on. For example, ON at level 5 on a dial
            // already at 5 that was OFF takes the second case.
            if (dialView.getValue() != level) {
                dialView.setValue(level);
            } else if (isStateChanged) {
                // 明かりの状態(オンオフ)だけ変更
                if (!off || getBrightnessValue() == 0) {
                    // While a hint is already showing, the text is left as it is.
                    if (!hideHandler.isHintShown) {
                        updateDialState(view);
                        showBrightnessText(view);
                    }
                } else {
                    showHintText(view);
                }
            } else {
                if (dialView.isOn()) {
                    showBrightnessText(view);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // initViews must have run before this point, because hideHandler is used without a null
        // check here, unlike in onPause().
        super.onResume();
        hideHandler.scheduleHide();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hideHandler != null) {
            // getView() may be null here, but hideHint still cancels the pending hide and clears
            // isHintShown.
            hideHandler.hideHint(getView());
        }
    }

    @Override
    public void onDestroyView() {
        // colorCommand is null when the view was never built; it is stopped before super.onDestroyView().
        if (colorCommand != null) {
            colorCommand.stop();
        }
        super.onDestroyView();
    }
}
