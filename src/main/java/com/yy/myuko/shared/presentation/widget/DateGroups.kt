package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * The day group an item of a dated list (favourites, history, feedback) falls in: 今天, 昨天, else
 * the date (M月d日 this year, yyyy年M月d日 before), in the device's time zone.
 */
fun formatDateGroup(
    epochMillis: Long,
    now: Instant = Clock.System.now(),
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    val date = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(zone).date
    val today = now.toLocalDateTime(zone).date
    return when (date.daysUntil(today)) {
        0 -> "今天"
        1 -> "昨天"
        else -> if (date.year == today.year) {
            "${date.month.ordinal + 1}月${date.day}日"
        } else {
            "${date.year}年${date.month.ordinal + 1}月${date.day}日"
        }
    }
}

/** [formatDateGroup] of this instant in epoch milliseconds. */
fun Long.formatDateGroup(): String = formatDateGroup(this)

/** The header line above one day group of a dated list. */
@Composable
fun DateGroupHeader(date: String, modifier: Modifier = Modifier) {
    SingleText(
        text = date,
        style = MyukoTheme.typography.bodySmall,
        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.small),
    )
}

/** [DateGroupHeader] with the label named groupName. */
@Composable
fun DateGroupHeader(modifier: Modifier = Modifier, groupName: String) = DateGroupHeader(date = groupName, modifier = modifier)
