package com.yy.myuko.feature.advertising.error

/** An SDK error: its code and message. */
data class AdError(
    val code: Int,
    val message: String,
)
