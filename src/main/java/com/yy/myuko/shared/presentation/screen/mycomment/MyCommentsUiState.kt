/*
 * Holds a loading flag, an optional error message and the comments for the screen.
 */
package com.yy.myuko.shared.presentation.screen.mycomment

import androidx.compose.runtime.Stable

import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

@Stable
data class MyCommentsUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val comments: List<Comment> = emptyList(),
)
