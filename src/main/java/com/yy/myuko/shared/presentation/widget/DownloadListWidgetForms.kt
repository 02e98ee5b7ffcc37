package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/*
 * The forms of the list widgets that the download screens call: the same widgets with the
 * parameter names those screens use.
 */

/** [ConfirmDialog] with a plain [message], closed through [onDismiss]. */
@Composable
fun ConfirmDialog(
    visible: Boolean,
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) = ConfirmDialog(visible = visible, msg = message, onCancel = onDismiss, onConfirm = onConfirm)

/**
 * [HorizontalMediaListItem] as a selection mark, the thumbnail part and a trailing part, with
 * extra room before and after the thumbnail part.
 */
@Composable
fun HorizontalMediaListItem(
    onClick: () -> Unit,
    thumbnailStartPadding: Dp,
    thumbnailEndPadding: Dp,
    thumbnailStartContent: @Composable RowScope.() -> Unit,
    thumbnail: @Composable RowScope.() -> Unit,
    trailing: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) = HorizontalMediaListItem(onClick = onClick, modifier = modifier, selectionContent = thumbnailStartContent) {
    Spacer(Modifier.width(thumbnailStartPadding))
    thumbnail()
    Spacer(Modifier.width(thumbnailEndPadding))
    trailing()
}

/** [HorizontalMediaThumbnail] with its corner label named [bottomEndLabel]. */
@Composable
fun HorizontalMediaThumbnail(
    coverUrl: String,
    bottomEndLabel: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) = HorizontalMediaThumbnail(coverUrl = coverUrl, modifier = modifier, contentDescription = contentDescription, badgeText = bottomEndLabel)
