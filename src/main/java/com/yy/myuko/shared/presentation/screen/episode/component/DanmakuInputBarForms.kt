package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

/**
 * The input bar as the episode page drives it: the draft comes from the view model ([draftText],
 * [resetVersion], [isSending]); [onOpen] runs when the bar appears, [onEditing] when its field
 * takes focus and [onClose] when the keyboard goes away (the bar is dismissed).
 */
@Composable
fun DanmakuInputBar(
    onSendDanmaku: (String, DanmakuSendConfig) -> Unit,
    sendConfig: DanmakuSendConfig,
    onConfigChange: (DanmakuSendConfig) -> Unit,
    draftText: String,
    resetVersion: Long,
    isSending: Boolean,
    onTextChange: (String) -> Unit,
    onOpen: () -> Unit,
    onEditing: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val currentOnOpen = rememberUpdatedState(onOpen)
    LaunchedEffect(Unit) { currentOnOpen.value() }
    DanmakuInputBar(
        onSendDanmaku = onSendDanmaku,
        sendConfig = sendConfig,
        onConfigChange = onConfigChange,
        modifier = modifier,
        initialText = draftText,
        textResetVersion = resetVersion,
        sending = isSending,
        onTextChange = onTextChange,
        onInputFocus = onEditing,
        onImeHidden = onClose,
    )
}
