package com.draratro.songpal.ledbulbspeaker;

public final class R {
}
