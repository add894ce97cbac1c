package com.draratro.songpal.ledbulbspeaker;

public final class R$raw {
    public static final int ledbulbspeakerapplication_eula = 2131099648;

    public R$raw() {
    }
}
