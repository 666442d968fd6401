/*
 * Formats a date as an Indonesian weekday, date and 24-hour time ending in a literal WIB.
 */
package com.miterex.official.utils.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toDetailDate(): String {
    val formatter = SimpleDateFormat("EEEE, d MMM yyyy '|' HH:mm 'WIB'", Locale("id", "ID"))
    return formatter.format(this)
}
