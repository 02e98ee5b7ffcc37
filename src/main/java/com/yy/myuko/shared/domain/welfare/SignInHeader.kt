package com.yy.myuko.shared.domain.welfare

/** Which of the five sign-in headers applies. */
enum class SignInHeaderKind { NotLoggedIn, SignedNotDoubled, SignedDoubledMakeup, HasNextMilestone, PlainStreak }

/** The sign-in header: its kind, texts and the numbers in the subtitle. */
data class SignInHeaderUi @JvmOverloads constructor(
    val kind: SignInHeaderKind,
    val title: String,
    val subtitle: String,
    val formatArgs: List<Int> = emptyList(),
)
