/*
 * Points to a comment by id and text, with flags for deleted and liked.
 */
package com.yy.myuko.shared.domain.notification.model

data class CommentRef(
    val id: String,
    val text: String,
    val isDeleted: Boolean,
    val isLiked: Boolean,
)
