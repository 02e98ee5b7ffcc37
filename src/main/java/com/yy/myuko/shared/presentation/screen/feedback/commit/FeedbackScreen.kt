/*
 * The feedback form. Opened from the player it carries the episode (videoId, playerCode, episode
 * number and name), which goes with the submitted feedback.
 */
package com.yy.myuko.shared.presentation.screen.feedback.commit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.feedback.model.FeedbackContext
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.SmallButton
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * Creates or reuses a view model keyed by the video and episode, shows its messages as toasts,
 * leaves the screen once a submit succeeds, and draws the form through FeedbackContent.
 */
@Composable
fun FeedbackScreen(
    onBack: () -> Unit,
    source: String? = null,
    videoId: String? = null,
    sourcePage: String? = null,
    episodeNum: Int? = null,
    episodeName: String? = null,
    playerCode: String? = null,
) {
    // The key is built from the episode, so opening feedback for another episode gets its own form
    // state. For example, videoId "v1" with episode 3 gives "feedback-v1-3", and with neither
    // given it is "feedback-null-null".
    val viewModel = viewModel(key = "feedback-$videoId-$episodeNum") {
        // An episode context exists only when videoId is given. A missing playerCode or
        // episodeName becomes "", and a missing episodeNum becomes 0.
        FeedbackViewModel(videoId?.let { FeedbackContext(it, playerCode.orEmpty(), episodeNum ?: 0, episodeName.orEmpty()) })
    }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Keyed on the view model, so effects are collected once per instance rather than resubscribed
    // on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is FeedbackEffect.ShowMessage -> toaster.show(effect.message)
                // The view model posts its success message just before Submitted, so the toast is
                // queued before the screen closes.
                FeedbackEffect.Submitted -> onBack()
            }
        }
    }
    // The content only reads state and sends actions; all changes go through the view model.
    FeedbackContent(state, viewModel.dispatchAction, onBack)
}

/**
 * Stateless form. Each edit is sent as an action, and the fields show whatever the state holds, so
 * typed text appears only after the view model copies it into state.
 */
@Composable
fun FeedbackContent(state: FeedbackUiState, onAction: (FeedbackAction) -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorPage)) {
        NavBar("意见反馈", onBack)
        Column(
            Modifier.fillMaxWidth().padding(MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        ) {
            SingleText(text = "反馈类型", style = MyukoTheme.typography.bodyLarge)
            // Has no chips until the types have loaded; if loading fails it stays empty and no
            // type can be chosen.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
                state.types.forEach { type ->
                    SmallButton(
                        text = type.name,
                        // The chosen type is filled with the brand colour.
                        brush = if (type.id == state.selectedTypeId) SolidColor(MyukoTheme.colorScheme.brandColor) else null,
                        onClick = { onAction(FeedbackAction.SelectType(type.id)) },
                    )
                }
            }
            // Both fields feed the state; only the description counts toward canSubmit, and the
            // contact may stay empty.
            InputTextField(state.content, { onAction(FeedbackAction.ContentChanged(it)) }, "请描述您遇到的问题或建议")
            InputTextField(state.contact, { onAction(FeedbackAction.ContactChanged(it)) }, "联系方式（选填）")
            // Disabled until canSubmit holds, and shows loading while a request is in flight.
            UniversalButton(
                text = "提交",
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSubmit,
                loading = state.isSubmitting,
                onClick = { onAction(FeedbackAction.Submit) },
            )
        }
    }
}
