/*
 * Parses spec JSON on the main dispatcher and plays it. An exception from parsing or play is
 * reported to every listener as PlaybackFailed, with the exception message included.
 */
package com.garlenex.player

import com.garlenex.player.spec.GarlenexMediaSpec

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Spec JSON 解析 → play；解析或播放抛出异常时以 PlaybackFailed 通知监听者。
 */
fun GarlenexPlayer.playSpecJson(jsonStr: String) {
    scope.launch(Dispatchers.Main) {
        try {
            val spec = GarlenexMediaSpec.fromJson(jsonStr)
            play(spec)
        } catch (e: Exception) {
            listeners.forEach { it.onError(GarlenexError.PlaybackFailed("Spec 解析崩溃: ${e.message}")) }
        }
    }
}
