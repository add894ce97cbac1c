package com.draratro.songpal.ledbulbspeaker.function.timer;

/**
 * Ordinals double as ListView view types; reordering or adding values changes them, and each value
 * needs a branch in getView.
 */
public enum AlarmItemType {
    ALARM_TIME,		// アラーム時刻
    DAY_OF_THE_WEEK,	//アラームを繰り返す曜日
    ALARM_VOLUME,		// アラーム音量
    ALARM_LIGHTING,		// 点灯色 (LED)
    DIVIDER,            // 区切り線
    SOUND_LIST_HEAD,    // 音楽ファイルリストのラベル
    SOUND_LIST,         // 音楽ファイルリスト
    SOUND_LIST_FOOTER,  // 音源選択へのフッタ
}
