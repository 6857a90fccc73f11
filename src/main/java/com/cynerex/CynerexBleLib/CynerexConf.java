/*
 * Shared constants for the stick client: the byte positions that StickClient.setRGBWithData reads
 * from the caller's data array, the per-device state it reports to a StickDevice's delegate, the
 * client states sent to StickClientDelegate, and the command results.
 */
package com.cynerex.CynerexBleLib;

public class CynerexConf {

    public static int DATA_IDX_G = 1;
    public static int DATA_IDX_R = 0;
    public static int DATA_IDX_B = 2;
    public static int DATA_IDX_DIM = 3;
    /**
     * FREQ is index 4 and MODE is index 5 in the input array, but the outgoing RGB packet puts
     * MODE before FREQ.
     */
    public static int DATA_IDX_FREQ = 4;
    public static int DATA_IDX_MODE = 5;
    public static int DATA_IDX_MDD = 6;

    /**
     * Sticks' state
     */

    public enum StickDeviceState {
        STICKDEVICE_STATE_IDLE,
        STICKDEVICE_STATE_CONNECTING,
        STICKDEVICE_STATE_CONNECTED,
        STICKDEVICE_STATE_DISCONNECTED,
        STICKDEVICE_STATE_ERROR ,
        STICKDEVICE_STATE_DISCONNECTED_BYUSER,
        STICKDEVICE_STATE_BUSY,
        STICKDEVICE_STATE_COMMAND_SEND_COMPLETE,
        STICKDEVICE_STATE_COMMAND_RES_OK,
        STICKDEVICE_STATE_COMMAND_RES_ERROR
    }

    /**
     * Client'state of the StickClient manager
     */
    public  enum StickClientState {
        CLIENT_STATE_POWER_ON, CLIENT_STATE_POWER_OFF,
        CLIENT_STATE_ACTIVITY_NULL, CLIENT_STATE_MANAGERERROR,
        CLIENT_STATE_SCAN_ERROR, CLIENT_STATE_SCANNER_ERROR
    }


    /**
     * Result of a command sent to a stick
     */
    public  enum COMMAND_STATE {
        /**
         * StickClient returns COMMAND_ERROR when there is no current device or the input is
         * rejected, and COMMAND_DEVICE_UNABLE when the GATT link is not connected.
         */
        COMMAND_OK, COMMAND_ERROR, COMMAND_DEVICE_UNABLE
    }
}
