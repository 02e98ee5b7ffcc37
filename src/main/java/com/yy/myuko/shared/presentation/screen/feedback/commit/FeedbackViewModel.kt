/*
 * Holds the feedback form's state and sends it. On creation it loads the feedback types in the
 * background and registers one handler per action class; each edit action copies one field into
 * state. Submit sets isSubmitting, sends the trimmed text and contact together with the optional
 * episode context, then clears the flag and posts effects. A failure posts only a message; a
 * success posts a message and then Submitted, which the screen turns into a toast and a step back.
 */
package com.yy.myuko.shared.presentation.screen.feedback.commit

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.feedback.error.toFriendlyMessage
import com.yy.myuko.shared.domain.feedback.model.FeedbackContext
import com.yy.myuko.shared.domain.feedback.model.FeedbackType
import com.yy.myuko.shared.domain.feedback.model.SubmitFeedbackInput
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackTypesUseCase
import com.yy.myuko.shared.domain.feedback.usecase.SubmitFeedbackUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The feedback form: a type, the text and an optional contact. */
data class FeedbackUiState(
    val types: List<FeedbackType> = emptyList(),
    val selectedTypeId: Int? = null,
    val content: String = "",
    val contact: String = "",
    val isSubmitting: Boolean = false,
) {
    /**
     * Needs a chosen type and text that is not blank, so "   " fails. It is also false while
     * submitting, which blocks a second send.
     */
    val canSubmit: Boolean get() = selectedTypeId != null && content.isNotBlank() && !isSubmitting
}

sealed interface FeedbackAction {
    data class SelectType(val typeId: Int) : FeedbackAction
    data class ContentChanged(val content: String) : FeedbackAction
    data class ContactChanged(val contact: String) : FeedbackAction
    data object Submit : FeedbackAction
}

sealed interface FeedbackEffect {
    data class ShowMessage(val message: String) : FeedbackEffect
    data object Submitted : FeedbackEffect
}

/** [context]: the episode the feedback is about, when it was opened from the player. */
class FeedbackViewModel(private val context: FeedbackContext?) :
    AbsMviViewModel<FeedbackUiState, FeedbackAction, FeedbackEffect>(), KoinComponent {
    /**
     * Both use cases are resolved from Koin through by inject().
     */
    private val getTypesUseCase: GetFeedbackTypesUseCase by inject()
    private val submitUseCase: SubmitFeedbackUseCase by inject()

    override val initialState: FeedbackUiState = FeedbackUiState()

    init {
        // On failure only a message is posted; types stay empty, so the form can never be
        // submitted.
        backgroundScope.launch {
            getTypesUseCase().fold(
                ifLeft = { poseEffect(FeedbackEffect.ShowMessage(it.toFriendlyMessage())) },
                ifRight = { types -> updateState { copy(types = types) } },
            )
        }
        actionHandlers[FeedbackAction.SelectType::class] = { action -> updateState { copy(selectedTypeId = action.typeId) } }
        actionHandlers[FeedbackAction.ContentChanged::class] = { action -> updateState { copy(content = action.content) } }
        actionHandlers[FeedbackAction.ContactChanged::class] = { action -> updateState { copy(contact = action.contact) } }
        actionHandlers[FeedbackAction.Submit::class] = { submit() }
    }

    private fun submit() {
        val current = state.value
        val typeId = current.selectedTypeId
        // Checks again here because the action can arrive while the button is still drawn as
        // enabled; reading typeId into a local gives a non-null Int.
        if (!current.canSubmit || typeId == null) return
        // The flag is set before the request starts, so a Submit arriving meanwhile fails
        // canSubmit.
        updateState { copy(isSubmitting = true) }
        backgroundScope.launch {
            // Sends the snapshot taken before the launch, so edits made during the request are not
            // sent. Text is trimmed, for example "  卡顿 " becomes "卡顿".
            submitUseCase(SubmitFeedbackInput(typeId, current.content.trim(), contact = current.contact.trim(), context = context)).fold(
                ifLeft = {
                    updateState { copy(isSubmitting = false) }
                    poseEffect(FeedbackEffect.ShowMessage(it.toFriendlyMessage()))
                },
                ifRight = {
                    updateState { copy(isSubmitting = false) }
                    poseEffect(FeedbackEffect.ShowMessage("提交成功，感谢您的反馈"))
                    poseEffect(FeedbackEffect.Submitted)
                },
            )
        }
    }
}
