package com.pallycon.widevinelibrary;

/**
 * Stand-in for the PallyCon Widevine SDK's error (the SDK is commercial and not served).
 */
public class PallyconDrmException extends Exception {
    public PallyconDrmException(String message) {
        super(message);
    }
}
