package com.pallycon.widevinelibrary;

import android.content.Context;

/**
 * Stand-in for the PallyCon Widevine SDK, a commercial DRM SDK that is not served: hands out the one SDK object.
 */
public final class PallyconWVMSDKFactory {
    private static PallyconWVMSDK instance;

    private PallyconWVMSDKFactory() {
    }

    public static synchronized PallyconWVMSDK getInstance(Context context) {
        if (instance == null) {
            instance = new PallyconWVMSDK();
        }
        return instance;
    }
}
