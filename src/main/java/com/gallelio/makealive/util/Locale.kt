/*
 * Holds two contexts: the one given and a copy reconfigured for the chosen language, and every
 * string lookup goes through the copy. setContext must come before setLanguage and any lookup. It
 * resets lookups to the given context's own language until setLanguage or setInitLang runs.
 */
package com.gallelio.makealive.util

import android.content.Context
import android.content.res.Configuration
import com.gallelio.makealive.models.AppSetting
import com.gallelio.makealive.models.Language
import dev.icerock.moko.resources.StringResource

/**
 * Resolves the shared strings in the app's language (AppSetting.language), not the device's: TC reads the
 * Traditional Chinese resources, EN the English ones.
 */
object Locale {
    private lateinit var context: Context
    private lateinit var localized: Context

    fun setContext(context: Context) {
        this.context = context
        localized = context
    }

    fun setInitLang() {
        setLanguage(AppSetting.language)
    }

    fun setLanguage(language: Language) {
        val config = Configuration(context.resources.configuration)
        config.setLocale(
            when (language) {
                Language.EN -> java.util.Locale.ENGLISH
                // TC maps to Chinese as used in Hong Kong (zh-HK).
                Language.TC -> java.util.Locale("zh", "HK")
            }
        )
        // createConfigurationContext returns a new context, so the app-wide configuration is left
        // unchanged.
        localized = context.createConfigurationContext(config)
    }

    fun getString(resource: StringResource): String = localized.getString(resource.resourceId)

    /**
     * The list is spread as the format arguments, so listOf(3) fills a single %d.
     */
    fun getFormattedString(resource: StringResource, args: List<Any>): String =
        localized.getString(resource.resourceId, *args.toTypedArray())
}

fun getString(locale: Locale, resource: StringResource): String = locale.getString(resource)

fun getFormattedString(locale: Locale, resource: StringResource, args: List<Any>): String =
    locale.getFormattedString(resource, args)
