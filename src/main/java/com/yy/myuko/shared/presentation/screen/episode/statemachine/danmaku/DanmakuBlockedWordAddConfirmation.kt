/*
 * Pairs a version number with the word accepted as blocked.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

data class DanmakuBlockedWordAddConfirmation(
    val version: Long,
    val acceptedWord: String,
)
