/*
 * Holds app-wide preferences in a singleton backed by LocalStorageKMM. The language is read from
 * storage once, when the object is first used, and is then cached in memory. The two push flags
 * are read from and written to storage on every access.
 */
package com.gallelio.makealive.models

import com.gallelio.makealive.util.LocalStorageKMM

object AppSetting {

    /**
     * A missing or unknown stored name falls back to TC; for example, a stored "FR" yields TC.
     */
    private var currentLanguage =
        (LocalStorageKMM.getString("AppLanguage") ?: Language.TC.name).let {
            when (it) {
                Language.EN.name -> Language.EN
                Language.TC.name -> Language.TC
                else -> Language.TC
            }
        }
    var language: Language
        get() = currentLanguage
        set(value) {
            currentLanguage = value
            LocalStorageKMM.put("AppLanguage", value.name)
        }

    var enableProgAndPromotionPush: Boolean
        get() = LocalStorageKMM.getBool("EnableProgAndPromotionPush", true)
        set(value) = LocalStorageKMM.put("EnableProgAndPromotionPush", value)

    var enableReminderPush: Boolean
        get() = LocalStorageKMM.getBool("EnableReminderPush", true)
        set(value) = LocalStorageKMM.put("EnableReminderPush", value)
}

fun Language.isEN(): Boolean = this == Language.EN

fun Language.isTC(): Boolean = this == Language.TC
