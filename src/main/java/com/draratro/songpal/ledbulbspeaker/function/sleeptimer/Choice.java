/*
 * Row model for the sleep timer choice list; checked is its only mutable field.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * 選択肢一つ分(分の値、表示文字列、選択状態)。値-2は手動設定の行。
 */
class Choice{
    final int value;
    final String label;
    boolean checked;

    Choice(int value, String label, boolean checked){
        this.value = value;
        this.label = label;
        this.checked = checked;
    }
}
