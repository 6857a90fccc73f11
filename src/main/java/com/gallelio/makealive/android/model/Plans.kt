package com.gallelio.makealive.android.model

import com.gallelio.makealive.android.R

/**
 * A ticket plan as PlanBox draws it: iconId is the drawable shown beside the plan's name.
 */
sealed class Plans(val iconId: Int)

/** The free trial plan, the one an event's ticket block offers. */
class Trial : Plans(R.drawable.ticket)

/** The plan with several camera angles. */
class MultiAngle : Plans(R.drawable.icon_video)
