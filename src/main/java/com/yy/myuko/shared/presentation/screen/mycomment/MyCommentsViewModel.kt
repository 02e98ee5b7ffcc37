/*
 * Fetches comments from getMyComments once, as soon as the view model is built, and folds the
 * Either result into a new immutable UI state. The request runs in backgroundScope, and both
 * outcomes go through updateState with a copy of the prior state.
 */
package com.yy.myuko.shared.presentation.screen.mycomment

import arrow.core.Either

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.shared.domain.comment.repository.CommentPage
import com.yy.myuko.shared.domain.comment.repository.CommentRepository

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyCommentsViewModel : AbsMvvmViewModel<MyCommentsUiState, Any>(), KoinComponent {

    /**
     * Koin resolves this lazily, so the lookup happens inside the first coroutine that reads it.
     */
    private val commentRepository: CommentRepository by inject()

    override val initialState: MyCommentsUiState = MyCommentsUiState()

    init {
        loadMyComments()
    }

    private fun loadMyComments() {
        backgroundScope.launch {
            when (val result = commentRepository.getMyComments()) {
                is Either.Right -> updateState { it.applyPage(result.value) }
                is Either.Left -> updateState { it.applyError(result.value) }
            }
        }
    }

    private fun MyCommentsUiState.applyPage(page: CommentPage) = copy(
        isLoading = false,
        comments = page.comments,
    )

    /**
     * Keeps any comments already loaded; the message is the error's toString, not user-facing
     * text.
     */
    private fun MyCommentsUiState.applyError(error: DomainError) = copy(
        isLoading = false,
        errorMessage = error.toString(),
    )

}
