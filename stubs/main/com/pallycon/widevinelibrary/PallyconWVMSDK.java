package com.pallycon.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.util.UUID;

/**
 * Stand-in for the PallyCon Widevine SDK, a commercial DRM SDK that is not served. No Widevine module runs here and
 * no licence server is asked: the session manager it gives is ExoPlayer's own for content without DRM, so the player
 * plays the clear streams of this machine's backend and refuses protected ones.
 */
public final class PallyconWVMSDK {
    private boolean initialised;

    PallyconWVMSDK() {
    }

    public void init(Context context, Handler handler, String siteId, String siteKey) throws PallyconDrmException {
        initialised = true;
    }

    public DrmSessionManager createDrmSessionManagerByToken(UUID drmSchemeUuid, String licenseServerUrl, Uri contentUri, String token)
            throws PallyconDrmException, UnAuthorizedDeviceException {
        if (!initialised) {
            throw new PallyconDrmException("the SDK is not initialised");
        }
        return DrmSessionManager.DRM_UNSUPPORTED;
    }

    public void release() {
        initialised = false;
    }
}
