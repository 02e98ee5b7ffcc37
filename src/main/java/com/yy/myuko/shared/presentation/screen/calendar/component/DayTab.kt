/*
 * One day of the calendar's seven-day row: the weekday (or 今天 for today) over the month and day,
 * filled with the brand color when selected.
 */
package com.yy.myuko.shared.presentation.screen.calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlin.time.Clock

private val WeekdayLabels = mapOf(
    DayOfWeek.MONDAY to "周一",
    DayOfWeek.TUESDAY to "周二",
    DayOfWeek.WEDNESDAY to "周三",
    DayOfWeek.THURSDAY to "周四",
    DayOfWeek.FRIDAY to "周五",
    DayOfWeek.SATURDAY to "周六",
    DayOfWeek.SUNDAY to "周日",
)

/** "今天" for today's date, else the weekday. */
internal fun dayTabLabel(date: LocalDate, today: LocalDate): String =
    if (date == today) "今天" else WeekdayLabels.getValue(date.dayOfWeek)

@Composable
fun DayTab(
    date: LocalDate,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
    val textColor = if (selected) {
        MyukoTheme.colorScheme.textAndIconColorAnti
    } else {
        MyukoTheme.colorScheme.textAndIconColorPrimary
    }
    Column(
        modifier = modifier
            .widthIn(min = 48.dp)
            .clip(MyukoTheme.shapes.smallMedium)
            .background(if (selected) MyukoTheme.colorScheme.brandColor else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = MyukoTheme.paddings.medium, vertical = MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
    ) {
        Text(
            text = dayTabLabel(date, today),
            color = textColor,
            style = MyukoTheme.typography.labelLarge,
        )
        Text(
            text = "${date.monthNumber}/${date.dayOfMonth}",
            color = textColor,
            style = MyukoTheme.typography.labelMedium,
        )
    }
}
