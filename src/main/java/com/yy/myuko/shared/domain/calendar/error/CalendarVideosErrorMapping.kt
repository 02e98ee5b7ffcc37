package com.yy.myuko.shared.domain.calendar.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/** 将 [DomainError] 映射为日历视频的业务错误。 */
fun DomainError.toCalendarVideosError(): CalendarVideosError = CalendarVideosError.Generic(toGenericError())

/** 面向用户的错误文案。 */
fun CalendarVideosError.toFriendlyMessage(): String = message
