package com.gallelio.makealive.android.ui.lightStick

import androidx.compose.runtime.MutableState

import com.gallelio.makealive.viewModels.event.LightStickPairViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged

import timber.log.Timber

internal suspend fun observeExistingLightStick(
    existingLightStick: Flow<String?>,
    eventId: String,
    viewModel: LightStickPairViewModel,
    shouldCheckLightStickConnection: MutableState<Boolean>,
) {
    // distinctUntilChanged stops repeated null emissions from refetching the device name.
    existingLightStick.distinctUntilChanged().collect {
        // Only a missing stored light stick triggers a fetch and a connection check; non-null
        // values are ignored.
        if (it == null) {
            Timber.d(eventId)
            viewModel.getLightStickDeviceName(eventId)
            shouldCheckLightStickConnection.value = true
        }
    }
}
