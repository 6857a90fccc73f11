/*
 * Defines the fixed set of account menu entries as singleton objects, each holding a localized
 * title, a drawable resource id and a click action that starts as a no-op. Each title is looked up
 * once, when its object is first used, and then kept. Screens attach behaviour through copy, which
 * writes into the shared singleton, so every holder of that object sees the change.
 */
package com.gallelio.makealive.android.ui.account

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

sealed class AccountItem(
    var title: String,
    val icon: Int,
    var action: ()-> Unit
){

    /**
     * Null arguments leave that field unchanged, and the result is this same instance, not a new
     * object.
     */
    fun copy(title: String? = null, action: (() -> Unit)? = null): AccountItem {
        title?.let { this.title = title }
        action?.let { this.action = action }
        return this
    }

    object AppSettings: AccountItem(Locale.getString(SharedRes.strings.setting__title), R.drawable.icon_settings, {})
    object Faq: AccountItem(Locale.getString(SharedRes.strings.faq__title), R.drawable.icon_faq, {})
    object HowToWatch: AccountItem(Locale.getString(SharedRes.strings.how_to_watch__title), R.drawable.icon_video, {})
    object Tac: AccountItem(Locale.getString(SharedRes.strings.common__t_and_c), R.drawable.icon_doc, {})
    object About: AccountItem(Locale.getString(SharedRes.strings.about_us__title), R.drawable.icon_info, {})
    object CustomerService: AccountItem(Locale.getString(SharedRes.strings.online_cs__title), R.drawable.icon_chat, {})
    object Profile: AccountItem(Locale.getString(SharedRes.strings.personal_info__title), R.drawable.icon_profile, {})
    object Order: AccountItem(Locale.getString(SharedRes.strings.my_order__title), R.drawable.icon_order, {})
    object Privacy: AccountItem(Locale.getString(SharedRes.strings.common__privacy_policy_tab), R.drawable.icon_privacy, {})
    object Pics: AccountItem(Locale.getString(SharedRes.strings.common__pics), R.drawable.icon_personal_data, {})
}
