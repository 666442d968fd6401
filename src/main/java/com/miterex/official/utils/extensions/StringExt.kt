package com.miterex.official.utils.extensions

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns null for input that does not match the format and reads the time in the device's default
 * time zone.
 */
fun String.fromApiToDate(): Date? {
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    return formatter.parse(this, ParsePosition(0))
}

/**
 * The receiver is in milliseconds and reports only its largest whole unit, e.g. 90000 ms gives "1
 * menit yang lalu". A negative value falls through to seconds.
 */
fun Long.toTimeDiff(): String {
    val seconds = this/1000
    val minutes = seconds/60
    val hours = minutes/60
    val days = hours/24

    return if(days > 0)
        "${days} hari yang lalu"
    else if(hours > 0)
        "${hours} jam yang lalu"
    else if(minutes > 0)
        "${minutes} menit yang lalu"
    else
        "${seconds} detik yang lalu"
}
