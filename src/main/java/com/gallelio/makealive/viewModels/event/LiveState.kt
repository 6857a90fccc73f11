/*
 * Phases a live event passes through, from loading to stream end.
 */
package com.gallelio.makealive.viewModels.event

enum class LiveState {
    Loading,
    NotAvailable,
    PreStart,
    LiveStarted,
    StreamEnded
}
