/*
 * Debug hook for the calendar time style that never overrides the remote value.
 */
package com.yy.myuko.shared.data.config

import com.yy.myuko.shared.presentation.screen.calendar.CalendarTimeStyle

/** 日历时间样式的调试覆盖：恒为 [CalendarTimeStyle.None]（其 configValue 为 null），不覆盖远端配置。 */
object CalendarTimeStyleDebug {
    fun current(): CalendarTimeStyle = CalendarTimeStyle.None
}
