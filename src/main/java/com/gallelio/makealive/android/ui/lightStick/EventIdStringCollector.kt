package com.gallelio.makealive.android.ui.lightStick

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

internal class EventIdStringCollector<T> constructor(
    private val downstream: FlowCollector<String?>,
    private val eventId: String,
) : FlowCollector<Preferences> {
    /**
     * The key is the raw eventId, with no suffix, unlike the seat keys.
     */
    override suspend fun emit(value: Preferences) = downstream.emit(value[stringPreferencesKey(eventId)])
}
