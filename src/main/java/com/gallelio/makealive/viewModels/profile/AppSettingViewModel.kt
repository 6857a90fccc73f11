/*
 * Drives the settings screen. Each setter writes the shared AppSetting value first and then
 * replaces _state with a copy, so the stored setting and the shown state change together.
 */
package com.gallelio.makealive.viewModels.profile

import com.gallelio.makealive.models.AppSetting
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.viewModels.PlatformViewModel

class AppSettingViewModel: PlatformViewModel<AppSettingState>() {
    override fun getInitialState(): AppSettingState = AppSettingState.initialState()

    override fun onStop() {}

    fun setCurrentLanguage(language: Language) {
        AppSetting.language = language
        // Locale is switched as well, so the app's text follows the new language.
        Locale.setLanguage(language)
        _state = _state.copy(currentLanguage = language)
    }

    fun setEnableProgAndPromotionPush(enable: Boolean) {
        AppSetting.enableProgAndPromotionPush = enable
        _state = _state.copy(enableProgAndPromotionPush = enable)
    }

    fun setEnableReminderPush(enable: Boolean) {
        AppSetting.enableReminderPush = enable
        _state = _state.copy(enableReminder = enable)
    }
}
