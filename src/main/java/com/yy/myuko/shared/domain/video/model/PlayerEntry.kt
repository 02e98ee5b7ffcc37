/*
 * Immutable player option record; preload defaults to null, local-only to false.
 */
package com.yy.myuko.shared.domain.video.model

data class PlayerEntry(
    val code: String,
    val name: String,
    val isLocalOnly: Boolean = false,
    val preload: Int? = null,
)
