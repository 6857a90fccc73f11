/*
 * Declares the two constants Mirror and Other for HandLampType.
 */
package com.gallelio.makealive.models

enum class HandLampType {
    Mirror, Other
}
