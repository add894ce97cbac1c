/*
 * The id keys both the cache and the pending tasks, and load runs on a background thread.
 */
package com.draratro.songpal.ledbulbspeaker.core;

public abstract interface Loadable<E>
{
    public abstract String getId();

    public abstract E load();
}
