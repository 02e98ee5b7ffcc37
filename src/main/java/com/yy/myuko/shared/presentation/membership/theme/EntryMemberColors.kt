package com.yy.myuko.shared.presentation.membership.theme

import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.membership.LocalMembershipCatalog

/**
 * The colours of the entry membership tier (the lowest paid level of the catalog), which a film
 * behind membership is marked with; null while the catalog has no paid level.
 */
@Composable
fun rememberEntryMemberColors(): MemberColors? =
    rememberMemberColorsOrNull(LocalMembershipCatalog.current.paidLevels().firstOrNull())
