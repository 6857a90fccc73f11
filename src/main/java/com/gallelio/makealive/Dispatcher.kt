package com.gallelio.makealive

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Dispatchers exposed as plain CoroutineContext values so shared code can launch on them.
 */
val DefaultDispatcher: CoroutineContext = Dispatchers.Default
val MainDispatcher: CoroutineContext = Dispatchers.Main
