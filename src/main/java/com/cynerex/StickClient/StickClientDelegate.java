package com.cynerex.StickClient;

import com.cynerex.CynerexBleLib.CynerexConf;

import java.util.ArrayList;

public interface StickClientDelegate {

    /**
     * Ble manager and scanner state
     *
     * @param state
     */
    void stickClientDidUpdateState(CynerexConf.StickClientState state);

    /**
     * Scan stick device in range
     *
     * @param devices
     */
    void stickClientWith(ArrayList<StickDevice> devices);
}
