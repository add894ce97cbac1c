/*
 * Row kinds; each ordinal serves as the adapter's view type.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * 選択肢の種類。
 * 固定値の選択肢(FIXING)と手動入力の選択肢(MANUAL)
 */
public enum ChoiceType {
    FIXING,
    MANUAL
}
