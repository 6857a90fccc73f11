package com.pallycon.widevinelibrary;

/**
 * Stand-in for the PallyCon Widevine SDK's refusal of a device (the SDK is commercial and not served).
 */
public class UnAuthorizedDeviceException extends Exception {
}
