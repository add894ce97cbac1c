/*
 * Holds the single command type that Packet.getCommandType returns for every packet.
 */
package com.draratro.songpal.frame;

public enum CommandType {
    P_COMMAND_UNKNOWN
}
