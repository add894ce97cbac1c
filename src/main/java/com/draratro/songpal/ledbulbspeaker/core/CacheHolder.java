/*
 * Holds the single MemoryCache, which the JVM creates when this class is first used.
 */
package com.draratro.songpal.ledbulbspeaker.core;

class CacheHolder {
  static final MemoryCache instance = new MemoryCache();
}
