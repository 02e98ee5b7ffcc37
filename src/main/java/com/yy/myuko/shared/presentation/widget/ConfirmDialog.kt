/*
 * Builds the app's modal confirmation dialogs in Compose as a rounded card with a body column
 * above a row of text buttons. Every public dialog goes through ConfirmDialogScaffold. The
 * scaffold caps the card width with dialogCardMaxWidth, hands the card to AnimatedDialog, and the
 * callers fill it with a padded body column followed by DialogButtonRow. AppDialog adds a bold
 * title and a body that can scroll, while both ConfirmDialog overloads always show a cancel button
 * and a confirm button. Test tags on the card, body, title, button row and dividers let UI tests
 * find each part.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialog

/**
 * Title line height. With maxLines = 2 in AppDialog, the title takes at most two such lines before
 * it ends in an ellipsis.
 */
private val DialogTitleLineHeight = 21.sp

/**
 * Back presses and outside taps reach onDismissRequest through the scaffold, while the cancel
 * button calls onCancel, which defaults to the same callback. Pass a different onCancel to tell
 * the two apart. A null cancelText hides the cancel button, so the row then never calls onCancel.
 */
@Composable
fun AppDialog(
    visible: Boolean,
    title: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
    cancelText: String? = null,
    onCancel: () -> Unit = onDismissRequest,
    confirmEnabled: Boolean = true,
    properties: DialogProperties = DialogProperties(),
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Zero card padding lets the button row and its top divider reach the card edges, and the body
    // adds its own 20 dp DialogContentPadding instead.
    ConfirmDialogScaffold(
        visible = visible,
        onCancel = onDismissRequest,
        properties = properties,
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Scrollable body that shrinks so the button row always stays visible
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(DialogContentPadding)
                .testTag(DialogBodyTag),
            verticalArrangement = Arrangement.spacedBy(DialogTitleBodyGap),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title is always emitted first, so caller content appears below it, separated by
            // DialogTitleBodyGap.
            SingleText(
                text = title,
                modifier = Modifier.testTag(DialogTitleTag),
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MyukoTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.Bold,
                    lineHeight = DialogTitleLineHeight,
                ),
            )
            // Content runs in the same ColumnScope, so it is centred, spaced and scrolled together
            // with the title. Null content leaves only the title.
            content?.invoke(this)
        }
        // Column measures unweighted children before weighted ones, so this row keeps its fixed
        // height and the weighted body gets only the space left over.
        DialogButtonRow(
            confirmText = confirmText,
            onConfirm = onConfirm,
            cancelText = cancelText,
            onCancel = onCancel,
            confirmEnabled = confirmEnabled,
        )
    }
}

/**
 * The cancel label is fixed here, so the cancel button is always shown, and both the button and
 * dismissing the dialog call onCancel. Unlike AppDialog, the body has no weight and no vertical
 * scroll.
 */
@Composable
fun ConfirmDialog(
    visible: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    confirmText: String = "确定",
    content: @Composable ColumnScope.() -> Unit,
) {
    ConfirmDialogScaffold(
        visible = visible,
        onCancel = onCancel,
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The body gets the same padding and title gap as AppDialog's body, so both dialogs lay
        // out their content alike.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(DialogContentPadding),
            verticalArrangement = Arrangement.spacedBy(DialogTitleBodyGap),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }

        DialogButtonRow(
            confirmText = confirmText,
            onConfirm = onConfirm,
            cancelText = "取消",
            onCancel = onCancel,
        )
    }
}

/**
 * Message form that delegates to the content overload and wraps msg in centred text, cut to six
 * lines with an ellipsis. No colour is passed, unlike in DialogMessageText.
 */
@Composable
fun ConfirmDialog(
    visible: Boolean,
    msg: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    confirmText: String = "确定",
) {
    ConfirmDialog(
        visible = visible,
        onCancel = onCancel,
        onConfirm = onConfirm,
        confirmText = confirmText,
    ) {
        SingleText(
            text = msg,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 6,
            style = MyukoTheme.typography.bodyLarge.copy(
                fontWeight = FontWeight.Normal,
                lineHeight = DialogMessageLineHeight,
            ),
        )
    }
}

/**
 * Shared frame that caps the card width from the window size and draws the card inside
 * AnimatedDialog, with onCancel as its dismiss callback. The defaults give massive padding and
 * massive spacing between children, while the dialogs in this file pass zero padding and a top
 * arrangement so they manage spacing themselves. A non-null maxWidth replaces DialogMaxWidth as
 * the upper bound.
 */
@Composable
fun ConfirmDialogScaffold(
    visible: Boolean,
    onCancel: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    maxWidth: Dp? = null,
    contentPadding: PaddingValues = PaddingValues(MyukoTheme.paddings.massive),
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(MyukoTheme.paddings.massive),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The container size is in pixels, so it is converted to dp before it is compared with the dp
    // limits.
    val windowWidth = LocalWindowInfo.current.containerSize.width
    val windowWidthDp = with(LocalDensity.current) { windowWidth.toDp() }
    // An unknown (non-positive) window width leaves only the requested max width in effect
    val appliedMaxWidth = dialogCardMaxWidth(
        windowWidth = if (windowWidth <= 0) null else windowWidthDp,
        maxWidth = maxWidth ?: DialogMaxWidth,
    )
    AnimatedDialog(visible, onCancel, properties) {
        val colorScheme = MyukoTheme.colorScheme
        // widthIn sets only an upper bound, so narrow content keeps its own width. Clip comes
        // before background so the fill follows the rounded shape, and padding comes last so it
        // sits inside the coloured card. compositeOver blends the container colour onto the page
        // colour, which gives an opaque fill even if the container colour has alpha.
        Column(
            modifier = Modifier
                .widthIn(max = appliedMaxWidth)
                .clip(MyukoTheme.shapes.medium)
                .background(colorScheme.bgColorContainer.compositeOver(colorScheme.bgColorPage))
                .testTag(DialogCardTag)
                .padding(contentPadding),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
        ) {
            content()
        }
    }
}

/**
 * Draws a full-width divider, then a row of buttons weighted 1 each. Confirm alone takes the whole
 * width, and with cancel shown the two buttons split what is left after the 1 dp divider; in a 280
 * dp card each button gets (280 − 1) / 2 = 139.5 dp.
 */
@Composable
fun DialogButtonRow(
    confirmText: String,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    cancelText: String? = null,
    onCancel: () -> Unit = {},
    confirmEnabled: Boolean = true,
) {
    // Read once and shared by the horizontal and vertical dividers so they always match.
    val dividerColor = MyukoTheme.colorScheme.dialogDivider
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag(DialogButtonRowTag),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DialogDividerThickness)
                .background(dividerColor)
                .testTag(DialogButtonRowDividerTag),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(DialogButtonRowHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The cancel button and its divider are shown only when a cancel label is given
            if (cancelText != null) {
                DialogTextButton(
                    text = cancelText,
                    onClick = onCancel,
                    brand = false,
                    modifier = Modifier
                        .weight(1f, fill = true)
                        .fillMaxHeight(),
                )

                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(DialogDividerThickness)
                        .background(dividerColor)
                        .testTag(DialogButtonDividerTag),
                )
            }

            // Confirm is always emitted last, so it sits on the right when cancel is shown. Only
            // confirm takes an enabled flag, and the cancel button stays enabled.
            DialogTextButton(
                text = confirmText,
                onClick = onConfirm,
                brand = true,
                modifier = Modifier
                    .weight(1f, fill = true)
                    .fillMaxHeight(),
                enabled = confirmEnabled,
            )
        }
    }
}

/**
 * Secondary-coloured message text for callers that build their own content, with the same six-line
 * limit and line height as the msg overload of ConfirmDialog.
 */
@Composable
fun DialogMessageText(
    text: String,
    modifier: Modifier = Modifier,
) {
    SingleText(
        text = text,
        modifier = modifier,
        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 6,
        style = MyukoTheme.typography.bodyLarge.copy(
            fontWeight = FontWeight.Normal,
            lineHeight = DialogMessageLineHeight,
        ),
    )
}

/**
 * Text button whose press feedback is a background colour instead of a ripple, because indication
 * is null.
 */
@Composable
fun DialogTextButton(
    text: String,
    onClick: () -> Unit,
    brand: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colorScheme = MyukoTheme.colorScheme
    // remember keeps one interaction source across recompositions, so the collected pressed state
    // follows this button's own clicks.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The enabled check keeps a disabled button transparent, so only an enabled, pressed button
    // shows the highlight.
    val backgroundColor = when {
        isPressed && enabled -> colorScheme.bgColorSecondaryContainer
        else -> Color.Transparent
    }
    // Order matters: disabled is checked before brand, so a disabled confirm button shows the
    // disabled colour, not the brand colour.
    val textColor = when {
        !enabled -> colorScheme.textAndIconColorDisabled
        brand -> colorScheme.textAndIconColorBrand
        else -> colorScheme.textAndIconColorPrimary
    }
    // Background is applied before clickable on the caller's modifier, so the pressed highlight
    // fills the whole weighted, full-height cell.
    Box(
        modifier = modifier
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Horizontal padding keeps the label off the dividers, and a long label ends in an
        // ellipsis instead of widening the button.
        SingleText(
            text = text,
            modifier = Modifier
                .padding(horizontal = DialogButtonTextHorizontalPadding),
            overflow = TextOverflow.Ellipsis,
            style = MyukoTheme.typography.bodyMedium.copy(
                color = textColor,
                fontWeight = if (brand) FontWeight.Medium else FontWeight.Normal,
            ),
        )
    }
}

/**
 * Fixed height of the button row, which AppDialog's body shrinks around.
 */
private val DialogButtonRowHeight = 50.dp
private val DialogTitleBodyGap = 15.dp
private val DialogButtonTextHorizontalPadding = 8.dp
private val DialogDividerThickness = 1.dp
/**
 * Default cap on the card width, used unless the scaffold receives maxWidth.
 */
private val DialogMaxWidth = 280.dp
/**
 * Subtracted once from the window width in dialogCardMaxWidth. A 360 dp window gives min(312, 280)
 * = 280 dp, a 300 dp window gives 252 dp, and a 40 dp window gives −8, which is clamped to 0 dp.
 */
private val DialogWindowHorizontalMargin = 48.dp
private val DialogContentPadding = 20.dp
private val DialogMessageLineHeight = 21.sp
/**
 * Test tags attached to the card parts so UI tests can find each node by these names.
 */
private const val DialogBodyTag = "dialog_body"
private const val DialogTitleTag = "dialog_title"
private const val DialogCardTag = "dialog_card"
private const val DialogButtonRowTag = "dialog_button_row"
private const val DialogButtonDividerTag = "dialog_button_divider"
private const val DialogButtonRowDividerTag = "dialog_button_row_divider"

// Limits the card to the window width minus the side margins, never wider than maxWidth nor below zero
fun dialogCardMaxWidth(
    windowWidth: Dp?,
    maxWidth: Dp,
): Dp = windowWidth
    ?.let { min(it - DialogWindowHorizontalMargin, maxWidth).coerceAtLeast(0.dp) }
    ?: maxWidth

/**
 * The list screens' call form: [show] opens the dialog with the text of [content] or [message];
 * [onDismiss] cancels it.
 */
@Composable
fun ConfirmDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    content: String? = null,
    message: String? = null,
) = ConfirmDialog(visible = show, msg = content ?: message.orEmpty(), onCancel = onDismiss, onConfirm = onConfirm)
