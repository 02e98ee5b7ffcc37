package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * [WelfareScreen] in the form the main screen's task tab calls it in, argument for argument in
 * [WelfareScreen]'s order after its onBack: [onSkinStore] opens the gold-coin detail,
 * [onContinueWatching] closes, [onRefresh] opens registration, [onDismiss] goes to the home tab (and
 * is the header's back), [onFilm] opens the member centre and [bottomPadding] is the room the tab
 * bar takes.
 */
@Composable
fun WelfareScreen(
    onSkinStore: () -> Unit,
    onContinueWatching: () -> Unit,
    onRefresh: () -> Unit,
    onDismiss: () -> Unit,
    onFilm: () -> Unit,
    bottomPadding: Dp,
) = WelfareScreen(
    onBack = onDismiss,
    toGoldCoinDetail = onSkinStore,
    onClose = onContinueWatching,
    toRegister = onRefresh,
    toHome = onDismiss,
    onMembership = onFilm,
    contentPadding = bottomPadding,
)
