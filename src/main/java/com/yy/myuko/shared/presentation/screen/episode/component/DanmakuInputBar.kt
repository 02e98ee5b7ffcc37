/*
 * Renders a danmaku entry bar: a single-line field with a character counter and a clear button, a
 * send icon, and a toggle that opens a color settings panel below the row. The text lives in a
 * TextFieldState that is recreated whenever textResetVersion changes, so the caller clears or
 * refills the field by bumping that version, which also triggers afterSend. The send configuration
 * lives in a DanmakuSendConfigSession that takes in both upstream sendConfig changes and local
 * swatch picks, and the panel reads its activeConfig. Focusing the field closes the panel, and
 * opening the panel drops focus and hides the keyboard, so opening one closes the other.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.delete
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.yy.myuko.core.ui.foundation.effect.OnImeChangedEffect
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.util.toHexString
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.CloseCircle1
import com.yy.myuko.shared.presentation.res.icon.PlayDanmakuText
import com.yy.myuko.shared.presentation.res.icon.PlaySend
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Sending does not clear the field itself: onSendDanmaku only receives the trimmed text and the
 * session's active config. The field empties or refills only when the caller passes a new
 * textResetVersion, with initialText as the new content. While enabled is false, the field becomes
 * read-only text and nothing can be sent. While sending is true, further sends are blocked.
 */
@Composable
fun DanmakuInputBar(
    onSendDanmaku: (String, DanmakuSendConfig) -> Unit,
    sendConfig: DanmakuSendConfig = DanmakuSendConfig(),
    onConfigChange: (DanmakuSendConfig) -> Unit = { _ -> },
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    initialText: String = "",
    textResetVersion: Long = 0L,
    sending: Boolean = false,
    textStyle: TextStyle = MyukoTheme.typography.bodyMedium.copy(
        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
    ),
    hintStyle: TextStyle = MyukoTheme.typography.bodyMedium,
    horizontal: Arrangement.Horizontal = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    maxLength: Int = 50,
    onTextChange: (String) -> Unit = { _ -> },
    onInputFocus: () -> Unit = {},
    afterSend: () -> Unit = {},
    onImeHidden: () -> Unit = {},
) {
    val colors = MyukoTheme.colorScheme
    // Keyed on textResetVersion, so a new version discards typed text and starts a fresh state
    // holding initialText. A change to initialText alone, under the same version, is ignored.
    val textFieldState = remember(textResetVersion) { TextFieldState(initialText) }
    // Captures the version present when the bar first composed, so the reset effect below can tell
    // a later bump from the starting value.
    val openedResetVersion = remember { textResetVersion }
    var showSendSettings by remember { mutableStateOf(false) }
    var sendConfigSession by remember { mutableStateOf(DanmakuSendConfigSession(sendConfig)) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }

    // Runs on first composition and on each version change, but calls afterSend only for versions
    // that differ from the opened one. For example, if the bar opened at 0, the initial run at 0
    // does nothing and a bump to 1 calls afterSend.
    LaunchedEffect(textResetVersion) {
        if (textResetVersion != openedResetVersion) {
            afterSend()
        }
    }

    // Each new sendConfig from the caller is merged into the existing session through
    // applyUpstream rather than replacing it, so the session decides how upstream values combine
    // with any local pick.
    LaunchedEffect(sendConfig) {
        sendConfigSession = sendConfigSession.applyUpstream(sendConfig)
    }

    // Restarts whenever the state is recreated, so after a reset onTextChange receives the new
    // initialText as well as every later edit.
    LaunchedEffect(textFieldState) {
        snapshotFlow { textFieldState.text.toString() }
            .distinctUntilChanged()
            .collect { onTextChange(it) }
    }

    // Shared by the keyboard Send action and the send icon. It trims first, so "  hi " sends "hi",
    // while "   " trims to empty and sends nothing. The guard repeats the enabled and sending
    // checks so the IME action follows the same rules as the icon's canSend.
    fun sendCurrentText() {
        val text = textFieldState.text.toString().trim()
        if (enabled && !sending && text.isNotBlank()) {
            onSendDanmaku(text, sendConfigSession.activeConfig)
        }
    }

    // Each time the bar becomes enabled, it requests focus and raises the keyboard. The requester
    // is attached to the text field, which is composed in the enabled branch, so it is in place by
    // the time this effect runs.
    LaunchedEffect(enabled) {
        if (enabled) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    // Hiding the IME to open the settings panel does not count as dismissing the bar.
    OnImeChangedEffect { imeVisible ->
        if (!imeVisible && !showSendSettings) {
            onImeHidden()
        }
    }

    // The empty clickable with no indication consumes taps on the bar's background, so they are
    // not handled by content beneath it. navigationBarsPadding comes before imePadding, so the
    // nav-bar inset is consumed first and the keyboard padding adds only the remaining height.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // no-op
            }
            .background(colors.bgColorPage)
            .navigationBarsPadding()
            .padding(vertical = MyukoTheme.paddings.small)
            .imePadding(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.small,
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            ) {
                Icon(
                    imageVector = AppIcons.PlayDanmakuText,
                    contentDescription = "弹幕设置",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // The flag is set before the keyboard is hidden, so when the IME-hidden
                        // callback runs it sees the panel open and skips onImeHidden. A second tap
                        // only closes the panel; focus and the keyboard stay down until the field
                        // is tapped.
                        showSendSettings = !showSendSettings
                        if (showSendSettings) {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }
                    },
                    tint = if (showSendSettings) {
                        colors.brandColor
                    } else {
                        colors.textAndIconColorPrimary
                    },
                )
                // fill = false lets the field take the leftover width without being forced to fill
                // it, and widthIn caps it at 596dp. The container color is composited over the
                // page color, so a translucent container renders as an opaque blend.
                Box(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .widthIn(max = 596.dp)
                        .background(
                            color = colors.bgColorSecondaryContainer.compositeOver(colors.bgColorPage),
                            shape = MyukoTheme.shapes.huge,
                        )
                        .border(
                            width = Dp(1f),
                            color = colors.componentStroke,
                            shape = MyukoTheme.shapes.huge,
                        )
                        .padding(
                            horizontal = MyukoTheme.paddings.large,
                            vertical = MyukoTheme.paddings.extraSmall,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A disabled bar shows the current text, or the hint when the text is empty,
                    // as plain text in the disabled color. It has no counter, no clear button and
                    // no focus target.
                    if (enabled) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.CenterStart,
                            ) {
                                // The hint shares the Box with the field and appears only while
                                // the text is empty; the field is drawn on top of it.
                                if (textFieldState.text.isEmpty()) {
                                    Text(
                                        text = "发个友善的弹幕见证当下",
                                        color = colors.textAndIconColorDisabled,
                                        style = hintStyle,
                                    )
                                }
                                // maxLength is enforced as an input transformation on edits, and
                                // the Send IME action routes to the same guarded send as the icon.
                                BasicTextField(
                                    state = textFieldState,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .focusRequester(focusRequester)
                                        .onFocusChanged { focusState ->
                                            if (focusState.isFocused) {
                                                // Focusing the field closes the settings panel,
                                                // undoing the toggle above. onInputFocus fires on
                                                // every gain of focus, including the one requested
                                                // when the bar becomes enabled.
                                                showSendSettings = false
                                                onInputFocus()
                                            }
                                        },
                                    lineLimits = TextFieldLineLimits.SingleLine,
                                    inputTransformation = InputTransformation.maxLength(maxLength),
                                    textStyle = textStyle,
                                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                                    onKeyboardAction = { sendCurrentText() },
                                    cursorBrush = SolidColor(colors.brandColor),
                                )
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Counts the characters of the raw text, spaces included; for
                                // example, "ab " with the default limit reads 3/50. The error
                                // color appears only when the text exceeds maxLength, which typing
                                // cannot reach through the transformation but a longer initialText
                                // can.
                                val counterText = "${textFieldState.text.length}/$maxLength"
                                Text(
                                    text = counterText,
                                    color = if (textFieldState.text.length <= maxLength) {
                                        colors.textAndIconColorDisabled
                                    } else {
                                        colors.errorColor
                                    },
                                    style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
                                )

                                if (textFieldState.text.isNotEmpty()) {
                                    Icon(
                                        imageVector = AppIcons.CloseCircle1,
                                        contentDescription = "清除输入",
                                        modifier = Modifier
                                            .size(16.dp)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                            ) {
                                                // Clears the text in place without changing
                                                // textResetVersion, so afterSend is not triggered,
                                                // while onTextChange still receives the empty
                                                // string.
                                                textFieldState.edit { delete(0, length) }
                                            },
                                        tint = MyukoTheme.colorScheme.textAndIconColorDisabled,
                                    )
                                }
                            }
                        }
                    } else {
                        Text(
                            text = if (textFieldState.text.isEmpty()) {
                                "发个友善的弹幕见证当下"
                            } else {
                                textFieldState.text.toString()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.textAndIconColorDisabled,
                            style = hintStyle,
                        )
                    }
                }

                // Checks blankness on the untrimmed text, which gives the same result as
                // sendCurrentText's check after trimming. The icon is therefore disabled, and
                // ignores taps, in exactly the cases where sending would do nothing.
                val canSend = enabled && !sending && textFieldState.text.isNotBlank()
                Icon(
                    imageVector = AppIcons.PlaySend,
                    contentDescription = "发送弹幕",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = canSend,
                    ) {
                        sendCurrentText()
                    },
                    tint = if (canSend) {
                        colors.brandColor
                    } else {
                        colors.textAndIconColorDisabled
                    },
                )
            }
            // The panel expands and shrinks vertically below the input row. It reads the session's
            // active config, so both upstream changes and local picks show up in the selection.
            AnimatedVisibility(
                visible = showSendSettings,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Each pick goes through select, and the session is stored and onConfigChange
                // fires only when the resulting session differs from the current one by equality.
                // In the modifier, bgColorSecondaryPage is drawn over bgColorPage, and the panel's
                // height is capped at 200dp, scrolling beyond that.
                DanmakuSendSettingsContent(
                    config = sendConfigSession.activeConfig,
                    onConfigChange = { updatedConfig ->
                        val nextSession = sendConfigSession.select(updatedConfig)
                        if (nextSession != sendConfigSession) {
                            sendConfigSession = nextSession
                            onConfigChange(updatedConfig)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colors.bgColorPage)
                        .background(colors.bgColorSecondaryPage)
                        .padding(
                            horizontal = MyukoTheme.paddings.large,
                            vertical = MyukoTheme.paddings.massive,
                        )
                        .heightIn(max = 200.dp)
                        .verticalScroll(rememberScrollState()),
                )
            }
        }
    }
}

/**
 * Shows a label beside a wrapping grid of swatches from DanmakuSendColors. It holds no state: it
 * marks the swatch equal to config.color as selected and reports a tap as a copy of config with
 * only the color replaced.
 */
@Composable
private fun DanmakuSendSettingsContent(
    config: DanmakuSendConfig,
    onConfigChange: (DanmakuSendConfig) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MyukoTheme.colorScheme
    val paddings = MyukoTheme.paddings
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(paddings.colossal),
        horizontalAlignment = Alignment.Start,
    ) {
        // The gap after the label is the sum of the medium and colossal theme paddings, in dp.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(
                Dp(paddings.medium.value + paddings.colossal.value)
            ),
        ) {
            Text(
                text = "弹幕颜色",
                color = colors.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodySmall.copy(
                    lineHeight = 20.sp,
                ),
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(paddings.giant),
                verticalArrangement = Arrangement.spacedBy(paddings.large),
            ) {
                // Tapping the swatch that is already selected emits a config equal to the current
                // one; the caller decides whether that is reported further.
                for (color in DanmakuSendColors) {
                    val selected = config.color == color
                    Box {
                        // The extraSmall padding sits outside the swatch and its click area,
                        // leaving a margin in the outer Box. The check mark, aligned to the outer
                        // Box's bottom-end corner, overlaps the swatch edge within that margin.
                        // The semantics description joins the label with the color's hex string.
                        Box(
                            modifier = Modifier
                                .padding(MyukoTheme.paddings.extraSmall)
                                .size(paddings.massive)
                                .background(color, MyukoTheme.shapes.small)
                                .semantics { contentDescription = "弹幕颜色 " + color.toHexString() }
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    onConfigChange(config.copy(color = color))
                                }
                                .then(
                                    // White swatches need an outline to stay visible.
                                    if (color == Color.White) {
                                        Modifier.border(
                                            width = Dp(1f),
                                            color = MyukoTheme.colorScheme.componentBorder,
                                            shape = MyukoTheme.shapes.small,
                                        )
                                    } else {
                                        Modifier
                                    },
                                ),
                        )
                        // The check mark is built with a brand-color brush and given an
                        // Unspecified tint so its own colors are kept; zIndex draws it above the
                        // swatch.
                        if (selected) {
                            Icon(
                                imageVector = AppIcons.Check1(SolidColor(MyukoTheme.colorScheme.brandColor)),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .size(paddings.large)
                                    .zIndex(1f),
                                tint = Color.Unspecified,
                            )
                        }
                    }
                }
            }
        }
    }
}
