/*
 * Names the three stages of a sub-event: before, during and after the show.
 */
package com.gallelio.makealive.models

enum class SubEventState{
    PreShow,
    Live,
    ShowEnd
}
