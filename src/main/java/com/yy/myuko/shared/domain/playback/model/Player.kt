/*
 * Immutable description of one player entry with its parse mode and script, ordering, and display
 * flags; alias and single-clarity display stay private to the class.
 */
package com.yy.myuko.shared.domain.playback.model

data class Player(
    val id: Int,
    val playerName: String,
    val playerCode: String,
    private val alias: String? = null,
    val sortOrder: Int,
    val parseMode: ParseMode,
    val parseScript: String,
    // 单清晰度展示
    private val singleClarityDisplay: Boolean = false,
    // 本地专属站
    val isLocalOnly: Boolean = false,
)
