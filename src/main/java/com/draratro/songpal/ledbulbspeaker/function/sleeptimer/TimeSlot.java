/*
 * One step band for SleepTimerDialog's conversions: value is the step in minutes, and min and max
 * bound the minutes it covers.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * 分の値が属するスライス
 */
class TimeSlot{
    //外部クラスの参照
    final SleepTimerDialog owner;
    //自身のスライスの表す値(この分で丸められる)
    final int value;
    //スライスに属する最大値
    final int max;
    //スライスに属する最小値
    final int min;
    TimeSlot(SleepTimerDialog owner, int value, int min, int max){
        this.owner = owner;
        this.value = value;
        this.max = max;
        this.min = min;
    }
}
