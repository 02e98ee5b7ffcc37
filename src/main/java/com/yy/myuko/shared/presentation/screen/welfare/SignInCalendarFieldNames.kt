/*
 * The welfare view model patches the sign-in calendar under older field names: the streak as
 * "total sign days", today's coins as "last sign reward", the make-up offer as "can make up" /
 * "make-up card" and a day's signed flag as "has signed" / "is signed". These copies store each
 * value in the calendar's own field; a call with only the calendar's own names is the data
 * class's copy.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo

internal fun SignInCalendar.copy(
    totalSignDays: Int = continuousSignDays,
    lastSignReward: Long? = todaySignCoin,
    canMakeup: Boolean = pendingBreak,
    makeupCard: Int? = makeupTargetDay,
    pendingSignBubbleFly: Boolean = this.pendingSignBubbleFly,
    todaySigned: Boolean = this.todaySigned,
    days: List<SignInDayInfo> = this.days,
    doubleCoin: Long? = this.doubleCoin,
): SignInCalendar = copy(
    todaySigned = todaySigned,
    continuousSignDays = totalSignDays,
    days = days,
    todaySignCoin = lastSignReward,
    pendingBreak = canMakeup,
    makeupTargetDay = makeupCard,
    doubleCoin = doubleCoin,
    pendingSignBubbleFly = pendingSignBubbleFly,
)

/** Whether the day was signed (or made up). */
val SignInDayInfo.isSigned: Boolean get() = signed

internal fun SignInDayInfo.copy(
    hasSigned: Boolean = signed,
    isMakeup: Boolean = this.isMakeup,
): SignInDayInfo = copy(signed = hasSigned, isMakeup = isMakeup)

internal fun SignInDayInfo.copy(isSigned: Boolean): SignInDayInfo = copy(signed = isSigned)
