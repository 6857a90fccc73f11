/*
 * Returns the tc argument when AppSetting.language.isTC() is true, otherwise en; either may be
 * null.
 */
package com.gallelio.makealive.util.extension

import com.gallelio.makealive.models.AppSetting
import com.gallelio.makealive.models.isTC

fun String.Companion.getLocalizedField(tc : String?, en : String?) : String? {
    return if (!AppSetting.language.isTC()) {
        en
    } else {
        tc
    }
}
