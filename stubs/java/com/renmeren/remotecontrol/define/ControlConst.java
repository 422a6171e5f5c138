/*
 * Stand-in for the box's shared constants (stubs/, see README): the play type the radio uses.
 */
package com.renmeren.remotecontrol.define;

public class ControlConst {
    public enum PLAY_TYPE {
        RADIO
    }
}
