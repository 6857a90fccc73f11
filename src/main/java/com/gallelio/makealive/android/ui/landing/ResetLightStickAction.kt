package com.gallelio.makealive.android.ui.landing

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import com.gallelio.makealive.viewModels.event.LightStickPairViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Resets the light stick view model, clears the datastore and dismisses the disconnect dialog.
 */
class ResetLightStickAction(
	private val lightStickViewModel: LightStickPairViewModel,
	private val scope: CoroutineScope,
	private val context: Context,
	private val showDisconnectLightStickDialog: MutableState<Boolean>
) : () -> Unit {

	override fun invoke() {
		lightStickViewModel.reset()
		// The clear runs asynchronously in scope, so the view model reset and dialog dismissal
		// happen before the datastore is emptied; every stored key is removed, not only this
		// event's.
		scope.launch { context.dataStore.edit { it.clear() } }
		showDisconnectLightStickDialog.value = false
	}
}
