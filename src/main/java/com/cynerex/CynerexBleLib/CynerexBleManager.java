/*
 * Hands out one process-wide manager that lazily creates one ADVClient and one StickClient, so
 * every caller shares the same client objects and their state.
 */
package com.cynerex.CynerexBleLib;

import com.cynerex.ADVClient.ADVClient;
import com.cynerex.StickClient.StickClient;

public class CynerexBleManager {
    private static CynerexBleManager Shared;
    private ADVClient advClient;
    private StickClient stickClient;

    private CynerexBleManager(){}

    public static CynerexBleManager getShared(){
        // Checked again inside the lock so that two threads racing on the first call still create
        // only one instance.
        if(Shared == null){
            synchronized (CynerexBleManager.class){
                if (Shared == null){
                    Shared = new CynerexBleManager();
                }
            }
        }
        return Shared;
    }


    public ADVClient getAdvClient(){
        if (this.advClient == null){
            this.advClient = new ADVClient();
        }
        return this.advClient;
    }

    public StickClient getStickClient(){
        if (this.stickClient == null){
            this.stickClient = new StickClient();
        }
        return this.stickClient;
    }

    public String version(){
        return "0.0.3";
    }
}
