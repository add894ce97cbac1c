/*
 * Color helpers for an index-based color wheel, stepping through its indexes, and step counts that
 * depend on rhythm.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.graphics.Color;

public final class ColorUtil {
  /**
   * Each of the six 32-index segments ramps one channel by this step of about 7.97, so index 16
   * within a segment gives round(127.5) = 128.
   */
  private static final float COLOR_STEP = 255.0f / 32.0f;

    // Maps an index to a color around the RGB wheel in steps of 32; from 192 on it is red.
    public static int hueToColor(int hue)
  {
    // Negative indexes and indexes from 192 on fall through to red.
    int color = Color.RED;
    int stride = 32;
    if (hue < stride) {
      color = Color.rgb(255, 0, Math.round((hue % stride) * COLOR_STEP));
    } else if (hue < stride * 2) {
      color = Color.rgb(255 - Math.round((hue % stride) * COLOR_STEP), 0, 255);
    } else if (hue < stride * 3) {
      color = Color.rgb(0, Math.round((hue % stride) * COLOR_STEP), 255);
    } else if (hue < stride * 4) {
      color = Color.rgb(0, 255, 255 - Math.round((hue % stride) * COLOR_STEP));
    } else if (hue < stride * 5) {
      color = Color.rgb(Math.round((hue % stride) * COLOR_STEP), 255, 0);
    } else if (hue < stride * 6) {
      color = Color.rgb(255, 255 - Math.round((hue % stride) * COLOR_STEP), 0);
    }

    return color;
  }

    public static int withFixedSaturation(int color)
  {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[1] = 0.64f;
    return Color.HSVToColor(hsv);
  }

    /**
     * Wraps from 0 to 190; nextIndex increments without any upper bound.
     */
    public static int previousIndex(int value)
  {
    value--;
      if (value < 0) {
          value = 190;
      }
      return value;
  }

    public static int nextIndex(int value)
  {
    return ++value;
  }

  /**
   * Rhythm 2 gives 6 steps, rhythm 1 gives 4, and any other value gives 2.
   */
  public static int getStepCount(int rhythm)
  {
    return rhythm == 2 ? 6 : rhythm == 1 ? 4 : 2;
  }
}
