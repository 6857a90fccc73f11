package com.gallelio.makealive.android.ui.landing

import com.gallelio.makealive.android.ui.lightStick.createSeatString
import com.gallelio.makealive.models.Seat
import kotlinx.coroutines.flow.FlowCollector

class SeatStringFromDsCollector(val collector: FlowCollector<String?>) : FlowCollector<Seat?> {

	override suspend fun emit(value: Seat?) {
		// A seat string is built only when all five fields are present; any null field, or a null
		// seat, emits null.
		val seatString =
			if (value?.gate != null && value.zone != null && value.aisle != null && value.c_row != null && value.number != null) {
				createSeatString(value.gate!!, value.zone!!, value.aisle!!, value.c_row!!, value.number!!)
			} else null
		collector.emit(seatString)
	}
}
