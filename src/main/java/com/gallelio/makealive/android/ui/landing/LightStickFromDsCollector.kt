package com.gallelio.makealive.android.ui.landing

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LightStickFromDsCollector(val collector: FlowCollector<String?>, val eventId: String) : FlowCollector<Preferences> {

	override suspend fun emit(value: Preferences) {
		// Keys are scoped per event, e.g. eventId "42" reads "42_lightStick"; a missing key emits
		// null downstream.
		val key = stringPreferencesKey("${eventId}_lightStick")
		val lightStickString = value[key]
		collector.emit(lightStickString)
	}
}
