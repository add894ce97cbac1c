/*
 * LRU cache of values by string key, bounded at 50 MB as measured by Bitmap.getByteCount, so every
 * stored value must be a Bitmap.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class MemoryCache<E> {
  private final LruCache<String, E> cache;
  private static final int MEGA_BYTES = 1024 * 1024;

  MemoryCache() {
    cache = new LruCache<String, E>(MEGA_BYTES * 50) {
      @Override
      protected int sizeOf(String key, E value) {
        return ((Bitmap) value).getByteCount();
      }
    };
  }

    public static MemoryCache getInstance() {
        return CacheHolder.instance;
    }

  public E get(String key) {
    return cache.get(key);
  }

  public void put(String key, E value) {
    cache.put(key, value);
  }
}
