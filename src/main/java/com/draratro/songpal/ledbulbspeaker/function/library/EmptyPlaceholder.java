/*
 * An empty package-private class with no members or behavior.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

class EmptyPlaceholder {
}
