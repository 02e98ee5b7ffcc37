/*
 * Builds the comment input bar in two call forms: a general one, and one that takes the comment
 * details' parameter names and only maps them onto the general one. The general form keeps the
 * field's TextFieldValue in remembered state keyed by the draft key and its reset version. It
 * reports each changed text upward and sends through one lambda shared by the keyboard action and
 * the send label. A LaunchedEffect on the focus request key and the mode drives focus and the
 * keyboard. The file-level opt-in allows APIs marked ExperimentalComposeUiApi.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDraft
import com.yy.myuko.shared.presentation.screen.episode.comment.commentDraftKey

/** Where the comment input sits: under the comment list and details, or over the portrait player. */
enum class CommentInputMode {
    /**
     * BottomSheet draws a divider above the bar and adds no keyboard padding. FullScreen skips the
     * divider, pads for the keyboard, lets back dismiss the bar and requests focus as soon as it
     * shows.
     */
    BottomSheet,
    FullScreen,
}

/**
 * The comment input bar: a text field holding the draft of [draftKey] and a send action.
 *
 * Every edit goes to [onDraftChange]; the field takes the draft's text again when the key changes
 * or the draft is reset after a post ([CommentDraft.resetVersion]). Send passes the trimmed text to
 * [onSubmit] and is off while the text is blank or the draft [isPosting]. Each new positive
 * [focusRequestKey] focuses the field and opens the keyboard; the full-screen input takes focus as
 * soon as it shows, and back closes it through [onDismiss].
 * With [onExpandedChange] the bar offers a taller field ([expanded]); with [onCancelReply] and a
 * reply target it offers to drop the target.
 */
@Composable
fun CommentInputComponent(
    mode: CommentInputMode,
    replyToUserName: String?,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    focusRequestKey: Long = 0L,
    draftKey: String = commentDraftKey(null),
    draft: CommentDraft = CommentDraft(),
    onDraftChange: (String) -> Unit = {},
    isPosting: Boolean = false,
    onCancelReply: (() -> Unit)? = null,
) {
    val colorScheme = MyukoTheme.colorScheme
    val paddings = MyukoTheme.paddings
    // Remembered so the LaunchedEffect and the field's focusRequester modifier use the same
    // requester across recompositions.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // A new draftKey or resetVersion rebuilds this state from draft.text with the cursor at its
    // end: text "abc" gives TextRange(3). Any other change to draft.text under the same key and
    // version leaves the local value as it is.
    var value by remember(draftKey, draft.resetVersion) {
        mutableStateOf(TextFieldValue(draft.text, TextRange(draft.text.length)))
    }
    val text = value.text
    // isNotBlank rejects text made only of whitespace: "  " cannot be sent, while " hi " can and
    // is submitted as "hi".
    val canSend = text.isNotBlank() && !isPosting
    // The keyboard Send action is never disabled, so this lambda checks canSend again. After
    // submitting it clears focus and hides the keyboard but does not empty the field. The field
    // empties only when the caller resets the draft, which changes resetVersion.
    val send: () -> Unit = {
        if (canSend) {
            onSubmit(text.trim())
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    }

    // Only FullScreen intercepts back; in BottomSheet mode this handler is disabled.
    BackHandler(enabled = mode == CommentInputMode.FullScreen, onBack = onDismiss)

    // Runs again when the key or the mode changes. With key 0 in BottomSheet nothing happens; keys
    // 3 then 4 focus the field twice; FullScreen focuses on entry whatever the key. Recomposing
    // with the same positive key does not focus the field again.
    LaunchedEffect(focusRequestKey, mode) {
        if (focusRequestKey > 0L || mode == CommentInputMode.FullScreen) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    // With a non-blank name X the placeholder reads "回复@X"; a null or blank name gives the general
    // prompt.
    val placeholder = if (!replyToUserName.isNullOrBlank()) "回复@$replyToUserName" else "说点什么吧～"
    val barModifier = when (mode) {
        CommentInputMode.BottomSheet -> modifier.fillMaxWidth()
        // imePadding lifts the full-screen bar above the keyboard; the BottomSheet bar is not
        // padded here.
        CommentInputMode.FullScreen -> modifier.fillMaxWidth().imePadding()
    }
    Column(modifier = barModifier.background(colorScheme.bgColorPage)) {
        if (mode == CommentInputMode.BottomSheet) {
            HorizontalDivider(color = colorScheme.componentStroke)
        }
        // The cancel row needs both a callback and a non-blank name; a name alone only changes the
        // placeholder.
        if (onCancelReply != null && !replyToUserName.isNullOrBlank()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = paddings.huge, end = paddings.huge, top = paddings.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "回复@$replyToUserName",
                    modifier = Modifier.weight(1f),
                    color = colorScheme.textAndIconColorAverage,
                    style = MyukoTheme.typography.bodySmall,
                    maxLines = 1,
                )
                Text(
                    text = "取消回复",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onCancelReply,
                    ),
                    color = colorScheme.brandColor,
                    style = MyukoTheme.typography.bodySmall,
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddings.huge, vertical = paddings.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(colorScheme.bgColorSecondaryContainer, RoundedCornerShape(18.dp))
                    .padding(horizontal = paddings.large, vertical = paddings.medium),
            ) {
                // The local value takes every change, including cursor and selection moves.
                // onDraftChange fires only when the text differs from draft.text, so moving the
                // cursor reports no edit.
                BasicTextField(
                    value = value,
                    onValueChange = {
                        value = it
                        if (it.text != draft.text) onDraftChange(it.text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    textStyle = MyukoTheme.typography.bodyMedium.copy(color = colorScheme.textAndIconColorPrimary),
                    cursorBrush = SolidColor(colorScheme.brandColor),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { send() }),
                    minLines = if (expanded) 5 else 1,
                    maxLines = if (expanded) 8 else 3,
                    decorationBox = { inner ->
                        if (text.isEmpty()) {
                            // The placeholder shows only for empty text. A field holding only
                            // spaces shows no placeholder, yet canSend still stays false.
                            Text(
                                text = placeholder,
                                color = colorScheme.textAndIconColorAverage,
                                style = MyukoTheme.typography.bodyMedium,
                                maxLines = 1,
                            )
                        }
                        inner()
                    },
                )
            }
            // The toggle shows only when a callback is given. It asks for the opposite of the
            // expanded value passed in; the caller keeps that state. Expanded gives the field 5 to
            // 8 lines, collapsed 1 to 3.
            if (onExpandedChange != null) {
                Spacer(Modifier.size(paddings.medium))
                Text(
                    text = if (expanded) "收起" else "展开",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onExpandedChange(!expanded) },
                    color = colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.size(paddings.large))
            // The label reads "发送中" while isPosting. Whenever canSend is false the click is
            // disabled and the colour is dimmed.
            Text(
                text = if (isPosting) "发送中" else "发送",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = canSend,
                    onClick = send,
                ),
                color = if (canSend) colorScheme.brandColor else colorScheme.brandColorDisabled,
                style = MyukoTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * [CommentInputComponent] in the comment details' names: [onClearFocus] is its dismiss,
 * [episodeId] carries the details' focus request count, [hasDraft] says the draft is being posted,
 * [onDraftChanged] takes each edit and [onClearTargetKey] drops a temporary reply target.
 */
@Composable
fun CommentInputComponent(
    mode: CommentInputMode,
    replyTargetUserName: String?,
    onSubmit: (String) -> Unit,
    onClearFocus: () -> Unit,
    episodeId: Long,
    draftKey: String,
    draft: CommentDraft,
    onDraftChanged: (String) -> Unit,
    hasDraft: Boolean,
    onClearTargetKey: (() -> Unit)?,
    modifier: Modifier = Modifier,
) = CommentInputComponent(
    mode = mode,
    replyToUserName = replyTargetUserName,
    onSubmit = onSubmit,
    onDismiss = onClearFocus,
    modifier = modifier,
    focusRequestKey = episodeId,
    draftKey = draftKey,
    draft = draft,
    onDraftChange = onDraftChanged,
    isPosting = hasDraft,
    onCancelReply = onClearTargetKey,
)
