package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Composable

/**
 * The membership exchange sheet opened for a locked concurrency count, preferring
 * [preferredExchangeLevelId]; a done exchange calls [onExchanged], then [onSuccess].
 */
@Composable
fun ExchangeBottomSheet(
    visible: Boolean,
    preferredExchangeLevelId: String?,
    onDismiss: () -> Unit,
    onExchanged: () -> Unit,
    onSuccess: () -> Unit,
) = com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheet(
    visible = visible,
    preferredLevelId = preferredExchangeLevelId,
    onDismiss = onDismiss,
    onExchangeSuccess = {
        onExchanged()
        onSuccess()
    },
)
