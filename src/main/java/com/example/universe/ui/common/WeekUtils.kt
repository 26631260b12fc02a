/*
 * Date helpers for Monday-to-Sunday weeks in the system time zone, addressed by an offset from the
 * current week.
 */
package com.example.universe.ui.common

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

fun Long.toLocalDate(): LocalDate =
    Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()

/**
 * Offset 0 gives this week's Monday, today if today is Monday; -1 gives the Monday before.
 */
fun startOfWeek(weekOffset: Int): LocalDate =
    LocalDate.now()
        .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        .plusWeeks(weekOffset.toLong())

fun endOfWeek(weekOffset: Int): LocalDate =
    startOfWeek(weekOffset).plusDays(6)

fun LocalDate.isInWeek(weekOffset: Int): Boolean {
    val s = startOfWeek(weekOffset)
    val e = endOfWeek(weekOffset)
    // Both the Monday and the Sunday count as inside.
    return !this.isBefore(s) && !this.isAfter(e)
}

fun weekLabel(weekOffset: Int): String = when (weekOffset) {
    -1   -> "Last Week"
     0   -> "This Week"
     1   -> "Next Week"
    else -> {
        // Months are the uppercase enum name cut to three letters, e.g. 3 MAR – 9 MAR.
        val s = startOfWeek(weekOffset); val e = endOfWeek(weekOffset)
        "${s.dayOfMonth} ${s.month.name.take(3)} – ${e.dayOfMonth} ${e.month.name.take(3)}"
    }
}
