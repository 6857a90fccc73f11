/*
 * Receives StickDevice state changes and the 18 QR code bytes from A3 replies.
 */
package com.cynerex.StickClient;

import com.cynerex.CynerexBleLib.CynerexConf;

public interface StickDeviceDelegate {
    void stickDeviceDidUpdateState(CynerexConf.StickDeviceState state);
    void stickDeviceReturnQRCode(byte[] code);
}
