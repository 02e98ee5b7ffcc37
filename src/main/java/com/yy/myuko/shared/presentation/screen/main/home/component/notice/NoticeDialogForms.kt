/*
 * The call forms the notice dialog is used in: the home page's names for its parameters, the
 * dialog host's "action" callback, and the web body's font scale.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.notice

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import com.yy.myuko.shared.domain.notice.model.PopupNotice

/**
 * The home page form: [onClose] closes the dialog, and [onPresentationCompleted] follows once the
 * dialog has finished leaving the screen. (Its parameters stand in another order than the other
 * form's, whose types they share.)
 */
@Composable
fun NoticeDialog(
    items: List<PopupNotice>,
    visible: Boolean,
    onPresented: () -> Unit,
    onClose: () -> Unit,
    onPresentationCompleted: () -> Unit,
) = NoticeDialog(
    isVisible = visible,
    notices = items,
    onPresented = onPresented,
    onDismiss = onClose,
    onAction = onPresentationCompleted,
)

/** The animated dialog whose [onAction] runs when its exit animation has finished. */
@Composable
internal fun AnimatedDialog(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    properties: DialogProperties,
    onAction: () -> Unit,
    content: @Composable () -> Unit,
) = com.yy.myuko.core.ui.foundation.widgets.AnimatedDialog(
    visible = isVisible,
    onDismissRequest = onDismissRequest,
    properties = properties,
    onExitAnimationFinished = onAction,
    content = content,
)

/** The notice body at the dialog's font scale, given as the web text zoom in percent. */
@Composable
fun NoticeHtmlWebView(
    fontScalePercent: Int,
    html: String,
    modifier: Modifier = Modifier,
) = NoticeHtmlWebView(html = html, textZoomPercent = fontScalePercent, modifier = modifier)
