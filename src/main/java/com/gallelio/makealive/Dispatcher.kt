/*
 * Coroutine contexts for CPU-bound background work and for the Android main thread.
 */
package com.gallelio.makealive

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

val defaultDispatcher: CoroutineContext = Dispatchers.Default
val mainDispatcher: CoroutineContext = Dispatchers.Main
