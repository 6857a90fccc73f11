package com.gallelio.makealive.remotes

import com.gallelio.makealive.util.MakeALiveConfig

/**
 * Read once when this file's top-level values are initialised, so every URL built from it shares
 * one root.
 */
val apiRoot = MakeALiveConfig.apiRoot
