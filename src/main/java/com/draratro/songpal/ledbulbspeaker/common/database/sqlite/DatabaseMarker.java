/*
 * An empty package-private class with no members.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.sqlite;

class DatabaseMarker {

}
