/*
 * Describes the platform as Android plus the device's SDK level, for example "Android 33".
 */
package com.gallelio.makealive

class Platform {
    val platform: String = "Android ${android.os.Build.VERSION.SDK_INT}"
}
