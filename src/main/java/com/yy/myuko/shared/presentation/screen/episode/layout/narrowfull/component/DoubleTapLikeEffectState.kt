/*
 * Keeps the hearts on screen as an observable list. addHeart appends a new heart with a random
 * tilt, and the overlay removes each heart when its animation ends.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.geometry.Offset
import kotlin.random.Random

class DoubleTapLikeEffectState {
    private val _hearts = mutableStateListOf<HeartData>()
    val hearts: List<HeartData> get() = _hearts
    private var nextId = 0

    fun addHeart(position: Offset) {
        val maxHearts = 5
        // Caps the list at five hearts by evicting the oldest.
        if (_hearts.size >= maxHearts) {
            _hearts.removeAt(0)
        }
        val x = position.x
        val y = position.y
        _hearts.add(
            HeartData(
                nextId++,
                x,
                y,
                Random.nextFloat() * 30f - 15f,
            )
        )
    }

    fun removeHeart(id: Int) {
        _hearts.removeAll { it.id == id }
    }
}
