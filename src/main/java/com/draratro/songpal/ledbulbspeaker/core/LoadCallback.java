/*
 * Receives a loaded value with its id from ImageLoader, either from the cache or from a LoadTask.
 */
package com.draratro.songpal.ledbulbspeaker.core;

public abstract interface LoadCallback<E>
{
    public abstract void onLoaded(String id, E value);
}
