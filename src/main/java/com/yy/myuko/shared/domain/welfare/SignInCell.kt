package com.yy.myuko.shared.domain.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar

/** State of one day of the sign-in calendar. */
enum class SignInCellState {
    /** A past day that was signed. */
    Signed,

    /** A past milestone day that was signed. */
    SignedMilestone,

    /** A past day that was missed and can't be made up. */
    Missed,

    /** The missed day that can be made up now. */
    Makeup,

    /** Today, not yet signed. */
    TodayUnsigned,

    /** Today, signed, and the double reward can still be claimed. */
    TodaySignedNotDoubled,

    /** Today, signed, nothing left to claim. */
    TodaySigned,

    /** A coming day. */
    Future,

    /** A coming milestone day. */
    FutureMilestone,
}

/**
 * State of [day] in this calendar. Today is the cell marked today (else the day after the
 * current day); a day before it is signed, made up or missed, a day after it is future.
 */
fun SignInCalendar?.signInCellStateOfDay(day: Int, todaySigned: Boolean, doubled: Boolean): SignInCellState {
    val cell = this?.days?.firstOrNull { it.day == day }
    val today = this?.days?.firstOrNull { it.isToday }?.day ?: ((this?.currentDay ?: 0) + 1)
    val milestone = cell?.isMilestone == true || this?.milestones?.any { it.day == day } == true
    return when {
        day == today -> when {
            !todaySigned -> SignInCellState.TodayUnsigned
            doubled || cell?.doubled == true -> SignInCellState.TodaySigned
            else -> SignInCellState.TodaySignedNotDoubled
        }
        day < today -> when {
            cell?.signed == true -> if (milestone) SignInCellState.SignedMilestone else SignInCellState.Signed
            this?.makeupTargetDay == day || cell?.isMakeup == true -> SignInCellState.Makeup
            else -> SignInCellState.Missed
        }
        else -> if (milestone) SignInCellState.FutureMilestone else SignInCellState.Future
    }
}

/** Background of a sign-in cell. */
enum class SignInCellBg { WhiteSelected, LightBlue, LightOrange, LightGreyBlue }

/** Icon of a sign-in cell. */
enum class SignInCellIcon { Coin, CoinDesaturated, Chest, ChestDesaturated, MakeupSolid, MakeupDashed }

/** What the value line of a sign-in cell says. */
enum class SignInCellValueKind { Amount, Double, Reward, Signed }

/** How a sign-in cell looks and whether it can be tapped. */
data class SignInCellVisual(
    val bg: SignInCellBg,
    val icon: SignInCellIcon,
    val value: SignInCellValueKind,
    val clickable: Boolean,
)

/** The look of a cell in [state]; a [selected] cell gets the white selected background. */
fun signInCellVisual(state: SignInCellState, selected: Boolean): SignInCellVisual {
    val visual = when (state) {
        SignInCellState.Signed, SignInCellState.TodaySigned ->
            SignInCellVisual(SignInCellBg.LightGreyBlue, SignInCellIcon.CoinDesaturated, SignInCellValueKind.Signed, false)
        SignInCellState.SignedMilestone ->
            SignInCellVisual(SignInCellBg.LightGreyBlue, SignInCellIcon.ChestDesaturated, SignInCellValueKind.Signed, false)
        SignInCellState.Missed ->
            SignInCellVisual(SignInCellBg.LightGreyBlue, SignInCellIcon.MakeupDashed, SignInCellValueKind.Amount, false)
        SignInCellState.Makeup ->
            SignInCellVisual(SignInCellBg.LightOrange, SignInCellIcon.MakeupSolid, SignInCellValueKind.Amount, true)
        SignInCellState.TodayUnsigned ->
            SignInCellVisual(SignInCellBg.LightBlue, SignInCellIcon.Coin, SignInCellValueKind.Amount, true)
        SignInCellState.TodaySignedNotDoubled ->
            SignInCellVisual(SignInCellBg.LightOrange, SignInCellIcon.Coin, SignInCellValueKind.Double, true)
        SignInCellState.Future ->
            SignInCellVisual(SignInCellBg.LightBlue, SignInCellIcon.Coin, SignInCellValueKind.Amount, false)
        SignInCellState.FutureMilestone ->
            SignInCellVisual(SignInCellBg.LightOrange, SignInCellIcon.Chest, SignInCellValueKind.Reward, false)
    }
    return if (selected) visual.copy(bg = SignInCellBg.WhiteSelected) else visual
}
