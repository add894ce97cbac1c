/*
 * Dialog and touch helpers. The two dialog methods show a finish dialog on the activity's fragment
 * manager under a fixed tag, getDialHint joins three string resources, and isTouchInsideCircle
 * hit-tests a touch against a round view.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.PluginBaseActivity;
import com.draratro.songpal.ledbulbspeaker.function.dialog.FinishActivityDialog;
import com.draratro.songpal.ledbulbspeaker.function.dialog.FinishDialog;

public class DialogHelper
{
  public static String getDialHint(Context context)
  {
    return context.getString(R.string.dial_hint_part1) + context.getString(R.string.dial_hint_part2) + context.getString(R.string.dial_hint_part3);
  }

  public static void showCrashDialog(PluginBaseActivity context)
  {
    FinishActivityDialog.newInstance().showIfNotShown(context.getSupportFragmentManager(), "DIALOG_CRASH", context);
  }

  public static boolean isTouchInsideCircle(View touchedView, View circleView, MotionEvent event)
  {
    if ((circleView == null) || (touchedView == null)) {
      return false;
    }

    int[] screenLocationForIcon = new int[2];
    circleView.getLocationOnScreen(screenLocationForIcon);
    float iconLocationXOnScreen = screenLocationForIcon[0];
    float iconLocationYOnScreen = screenLocationForIcon[1];

    // The event coordinates are relative to touchedView, so its screen position is added before
    // comparing them with circleView's screen position.
    int[] screenLocationForView = new int[2];
    touchedView.getLocationOnScreen(screenLocationForView);
    float eventActualX = event.getX() + screenLocationForView[0];
    float eventActualY = event.getY() + screenLocationForView[1];

    if ((iconLocationXOnScreen > eventActualX) || (eventActualX > iconLocationXOnScreen + circleView.getWidth()) || (iconLocationYOnScreen > eventActualY) || (eventActualY > iconLocationYOnScreen + circleView.getHeight())) {
      return false;
    }

    // The radius is half the width, taken with integer division, and the center uses it on both
    // axes, so the view is treated as a square of its width.
    float radius = circleView.getWidth() / 2;
    // Example: an 80-wide view at screen position (100, 200) has its center at (140, 240). A touch
    // at its corner (100, 200) passes the box test but lies 56.6 away, beyond radius 40, so it is
    // rejected.
    double distance = Math.sqrt((eventActualX - (iconLocationXOnScreen + radius)) * (eventActualX - (iconLocationXOnScreen + radius)) + (eventActualY - (iconLocationYOnScreen + radius)) * (eventActualY - (iconLocationYOnScreen + radius)));
    return radius >= Math.abs(distance);
  }

  public static void showPermissionDialog(PluginBaseActivity context)
  {
    FinishDialog.newInstance().showIfNotShown(context.getSupportFragmentManager(), "DIALOG_NOT_SET_PERMISSION", context);
  }
}
