/*
 * Validates email and password strings by regex and returns localized error messages for failures.
 */
package com.gallelio.makealive.util.extension

import com.test.viudemo.SharedRes
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

val EMAIL_REGEX = "^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{1,})"
/**
 * At least eight non-whitespace characters including a digit, a lowercase and an uppercase letter.
 */
val PW_REGEX = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+\$).{8,}\$"
fun String.isEmail() : Boolean {
    return this.matches(EMAIL_REGEX.toRegex())
}

val String.emailError : String? get() = if (isEmail()) {
    null
} else {
    getString(Locale, SharedRes.strings.error__email_invalid)
}

fun String.isValidPassword() : Boolean {
    return this.matches(PW_REGEX.toRegex())
}

fun String.getConfirmPwError(confirmPw : String) : String? {
    // An empty confirmation yields no error, so nothing shows before the user types one.
    return if (this != confirmPw && confirmPw.isNotEmpty()) {
        getString(Locale, SharedRes.strings.error__password_not_same)
    } else {
        null
    }
}
