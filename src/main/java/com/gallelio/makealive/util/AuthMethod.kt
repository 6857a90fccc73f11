/*
 * Marks whether an email or a phone number is being used.
 */
package com.gallelio.makealive.util

enum class AuthMethod {
    EMAIL, PHONE
}
