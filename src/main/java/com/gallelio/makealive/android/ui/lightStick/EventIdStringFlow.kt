package com.gallelio.makealive.android.ui.lightStick

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventIdStringFlow(
    private val source: Flow<Preferences>,
    private val eventId: String,
) : Flow<String?> {
    /**
     * Emits the string stored under the key named exactly eventId, or null when absent, once per
     * preferences update.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(EventIdStringCollector<String?>(collector, eventId))
    }
}
