/*
 * Holds the screen state for app settings: the language, the two push toggles and a loading flag.
 */
package com.gallelio.makealive.viewModels.profile

import com.gallelio.makealive.models.AppSetting
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.viewModels.AbstractState

data class AppSettingState (
val currentLanguage: Language,
val enableProgAndPromotionPush: Boolean,
val enableReminder: Boolean,
val loading: Boolean
) : AbstractState() {
    companion object {
        /**
         * Seeds every field from the current AppSetting values, so a new screen shows the last
         * stored choices, and loading starts false.
         */
        fun initialState(): AppSettingState {
            return AppSettingState(
                currentLanguage = AppSetting.language,
                enableProgAndPromotionPush = AppSetting.enableProgAndPromotionPush,
                enableReminder = AppSetting.enableReminderPush,
                loading = false
            )
        }
    }

}
