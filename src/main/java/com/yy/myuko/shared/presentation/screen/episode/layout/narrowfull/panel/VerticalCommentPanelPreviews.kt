/*
 * Preview composables in a ColumnScope pass VerticalCommentPanelContent either a CommentState
 * holding five generated comments or a default CommentState, each with an empty lambda. A separate
 * internal composable shows the ArrowDown icon with the content description "收起".
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowDown
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState

@Composable
public fun ColumnScope.FakeCommentsPreview(): Unit {
  VerticalCommentPanelContent(
    CommentState(comments = generateFakeComments(5)),
    {},
  )
}

@Composable
public fun ColumnScope.EmptyCommentsPreview(): Unit {
  VerticalCommentPanelContent(
    CommentState(),
    {},
  )
}

@Composable
internal fun CollapseIconContent() {
  Icon(AppIcons.ArrowDown, contentDescription = "收起")
}
