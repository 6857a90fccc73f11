/*
 * Builds a greeting string that names the platform reported by Platform.
 */
package com.gallelio.makealive

class Greeting {
    fun greeting(): String {
        return "Hello, ${Platform().platform}!"
    }
}
