/*
 * Renders the danmaku blocked-words editor for both the half-screen and the fullscreen settings
 * panels. The two public entry points differ only in the dark flag they pass to the shared
 * composable, and that flag picks between white text on a translucent field and the theme's page
 * colours. The typed word lives in saveable local state, is trimmed and handed to onAddWord, and
 * is cleared only when a later confirmation from the state machine names that same word. Removing
 * a word goes straight to onRemoveWord, since the list passed in is never changed here.
 * NoBlockedWordAddConfirmation gives callers a version-0 confirmation to start from.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeft
import com.yy.myuko.shared.presentation.res.icon.closeSmall
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation

/** Blocked-words editor of the half-screen settings panel. */
@Composable
fun VerticalDanmakuBlockedWordsContent(
    words: List<String>,
    blockedWordsAddConfirmation: DanmakuBlockedWordAddConfirmation,
    onAddWord: (String) -> Unit,
    onRemoveWord: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Light form: the theme's primary text colour, with the secondary page background for the
    // field and the chips.
    DanmakuBlockedWordsContent(
        words, blockedWordsAddConfirmation, onAddWord, onRemoveWord, onBackClick,
        dark = false, modifier = modifier,
    )
}

/** Blocked-words editor of the fullscreen (over the video) settings panel. */
@Composable
fun FullscreenDanmakuBlockedWordsContent(
    words: List<String>,
    blockedWordsAddConfirmation: DanmakuBlockedWordAddConfirmation,
    onAddWord: (String) -> Unit,
    onRemoveWord: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Dark form for drawing over the video: white text, with white at 12% alpha behind the field
    // and the chips.
    DanmakuBlockedWordsContent(
        words, blockedWordsAddConfirmation, onAddWord, onRemoveWord, onBackClick,
        dark = true, modifier = modifier,
    )
}

/**
 * A back row, an input that adds the typed word (the view model checks it) and the words as chips
 * that remove themselves on tap. The input clears once the view model confirms the word it took.
 */
@Composable
fun DanmakuBlockedWordsContent(
    words: List<String>,
    confirmation: DanmakuBlockedWordAddConfirmation,
    onAddWord: (String) -> Unit,
    onRemoveWord: (String) -> Unit,
    onBackClick: () -> Unit,
    dark: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = MyukoTheme.colorScheme
    val textColor = if (dark) Color.White else colors.textAndIconColorPrimary
    val fieldColor = if (dark) Color.White.copy(alpha = 0.12f) else colors.bgColorSecondaryPage
    // rememberSaveable keeps a half-typed word across configuration changes such as rotation.
    var input by rememberSaveable { mutableStateOf("") }
    // The version seen on entry: only a confirmation that arrives later clears the input.
    val openedVersion = remember { confirmation.version }
    // Runs again for each new confirmation value. The input clears only when the version has moved
    // past the one seen on entry and the accepted word equals the trimmed input, so text typed
    // after submitting is kept. Example: the editor opens at version 3 and the viewer submits "
    // spam ". Version 4 arrives with "spam", which matches "spam" after trimming, so the field
    // clears.
    LaunchedEffect(confirmation) {
        if (confirmation.version != openedVersion && confirmation.acceptedWord == input.trim()) {
            input = ""
        }
    }
    // Blank input does nothing; otherwise the trimmed word is sent. The field keeps its text until
    // the effect above clears it. The IME Done action and the add label share this lambda.
    val submit = { if (input.isNotBlank()) onAddWord(input.trim()) }
    // verticalScroll lets the whole editor scroll once the chips grow taller than the panel.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(MyukoTheme.paddings.huge),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        // A tap anywhere on the back row, arrow or title, calls onBackClick. A null indication
        // means no ripple is drawn.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onBackClick,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        ) {
            Icon(AppIcons.ArrowLeft, contentDescription = "返回", tint = textColor, modifier = Modifier.size(16.dp))
            // The title shows the current number of blocked words in brackets.
            Text("屏蔽词（${words.size}）", color = textColor, style = MyukoTheme.typography.bodyLarge)
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
            // weight(1f) gives the field all the width the add label leaves in the row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(MyukoTheme.shapes.full)
                    .background(fieldColor)
                    .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
            ) {
                // The hint sits in the same Box under the text field and shows only while the
                // input is empty, so even a typed space hides it.
                if (input.isEmpty()) {
                    Text("输入要屏蔽的词", color = textColor.copy(alpha = 0.4f), style = MyukoTheme.typography.bodyMedium)
                }
                BasicTextField(
                    value = input,
                    onValueChange = { input = it },
                    modifier = Modifier.fillMaxWidth().testTag("blocked_word_input"),
                    singleLine = true,
                    textStyle = MyukoTheme.typography.bodyMedium.copy(color = textColor),
                    cursorBrush = SolidColor(colors.brandColor),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { submit() }),
                )
            }
            // While the input is blank the label dims to 40% alpha but stays clickable. submit
            // then ignores the tap.
            Text(
                text = "添加",
                modifier = Modifier
                    .testTag("blocked_word_add")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = submit,
                    ),
                color = if (input.isBlank()) textColor.copy(alpha = 0.4f) else colors.brandColor,
                style = MyukoTheme.typography.bodyMedium,
            )
        }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        ) {
            // Each chip removes its word on a tap anywhere on it; the close icon has no click of
            // its own. onRemoveWord gets the word string itself, not its position.
            words.forEach { word ->
                Row(
                    modifier = Modifier
                        .clip(MyukoTheme.shapes.full)
                        .background(fieldColor)
                        .clickable { onRemoveWord(word) }
                        .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.small),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                ) {
                    Text(word, color = textColor, style = MyukoTheme.typography.bodySmall)
                    Icon(AppIcons.closeSmall, contentDescription = "移除", tint = textColor, modifier = Modifier.size(12.dp))
                }
            }
        }
    }
}

/** Stands for "no word confirmed yet": the state machine numbers real confirmations from 1. */
internal val NoBlockedWordAddConfirmation = DanmakuBlockedWordAddConfirmation(version = 0L, acceptedWord = "")
