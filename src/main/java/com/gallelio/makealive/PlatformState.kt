/*
 * Android values for the shared platform flags, plus a login state flow. The flow is seeded from
 * AppUser.isLogin() when this file's class initializes. It is updated only when
 * broadcastLoginState() reads the value again, and collectors are notified only if that value
 * changed.
 */
@file:JvmName("PlatformKt")

package com.gallelio.makealive

import com.gallelio.makealive.models.AppUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

val isAndroid: Boolean = true
val isiOS: Boolean = false

private val _isLoginState = MutableStateFlow(AppUser.isLogin())
fun isLoginState(): StateFlow<Boolean> = _isLoginState.asStateFlow()

fun broadcastLoginState(){
    _isLoginState.value = AppUser.isLogin()
}
