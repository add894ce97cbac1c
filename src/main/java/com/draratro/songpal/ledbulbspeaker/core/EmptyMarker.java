/*
 * Package-private class with no fields, methods or constructors declared.
 */
package com.draratro.songpal.ledbulbspeaker.core;

class EmptyMarker
{

}
