/*
 * Parses timestamp strings into klock DateTimeTz values, shifts them to a +8 hour offset and
 * formats them for display with an "(HKT)" suffix. The string extensions all parse through
 * fromMongoDateStrToDateTimeTz, then call toOffset(8.hours) before formatting; a parse or format
 * failure gives null, or an empty string for the range.
 */
package com.gallelio.makealive.util.extension

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import com.soywiz.klock.parse
import kotlinx.datetime.LocalDateTime

val DateTimeTz.makeALiveDateString : String? get() = try {
    this.format(DateFormat("yyyy.MM.dd HH:mm")) + " (HKT)"
} catch (e : Exception) {
    null
}

val DateTimeTz.HHmmDisplay : String? get() = try {
    this.format(DateFormat("HH:mm"))
} catch (e : Exception) {
    null
}

val DateTimeTz.MMddHHmmDisplay : String? get() = try {
    this.format(DateFormat("dd/MM HH:mm"))
} catch (e : Exception) {
    null
}

fun String.toMakeALiveDateString() : String? {
    return this.fromMongoDateStrToDateTimeTz?.toOffset(8.hours)?.makeALiveDateString
}

val String.toMakeALiveTimeString : String? get() {
    return this.fromMongoDateStrToDateTimeTz?.toOffset(8.hours)?.let { it.HHmmDisplay + " (HKT)" }
}

fun String.makeALiveTime_MMDDHHMM() : String? {
    return this.fromMongoDateStrToDateTimeTz?.toOffset(8.hours)?.let { it.MMddHHmmDisplay + " (HKT)" }
}

fun String.makeALiveTimeRange(to : String) : String {
    // A failed end parse returns just the start text, with no "(HKT)"; a failed start parse
    // returns "".
    return this.fromMongoDateStrToDateTimeTz?.toOffset(8.hours)?.format(DateFormat("yyyy.MM.dd HH:mm"))?.let { startTStr ->
        to.fromMongoDateStrToDateTimeTz?.toOffset(8.hours)?.let { endTime ->
            startTStr + " - " + endTime.format(DateFormat("HH:mm")) + " (HKT)"
        } ?: startTStr
    } ?: ""
}

/**
 * Drops everything from the first '.', so "2023-05-01T10:30:00.000Z" is parsed as
 * "2023-05-01T10:30:00"; input without a '.' becomes empty.
 */
val String.fromMongoDateStrToDateTimeTz : DateTimeTz? get() {
    return try {
        DateFormat("yyyy-MM-ddTHH:mm:ss").parse(this.substringBefore(".", ""))
    } catch (e : Exception) {
        null
    }
}

fun String.fromMongoDateStrToLocalDateTime() : LocalDateTime? {
    return try {
        LocalDateTime.parse(this.substringBefore(".", ""))
    } catch (e : Exception) {
        null
    }
}
