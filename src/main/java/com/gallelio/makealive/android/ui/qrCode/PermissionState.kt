package com.gallelio.makealive.android.ui.qrCode

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale

/** Not granted, and the system no longer asks for a rationale: only the app settings can grant it now. */
@ExperimentalPermissionsApi
fun PermissionState.isPermanentlyDenied(): Boolean = !status.isGranted && !status.shouldShowRationale
