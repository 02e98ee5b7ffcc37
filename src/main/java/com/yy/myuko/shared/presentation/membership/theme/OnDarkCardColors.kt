package com.yy.myuko.shared.presentation.membership.theme

import androidx.compose.ui.graphics.Color

/** [MemberColors.onDarkCardPrimary] in call form. */
fun getOnDarkCardPrimary(colors: MemberColors): Color = colors.onDarkCardPrimary

/** [MemberColors.onDarkCardSecondary] in call form. */
fun getOnDarkCardSecondary(colors: MemberColors): Color = colors.onDarkCardSecondary
