/*
 * Open base class that screen state types such as ConfigState extend.
 */
package com.gallelio.makealive.viewModels

open class AbstractState()
