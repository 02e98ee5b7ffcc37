/*
 * Holds one home guide entry for display.
 */
package com.yy.myuko.shared.presentation.screen.main.home.model

import androidx.compose.runtime.Immutable

/**
 * Filled field-for-field from Guide by Guide.toUiModel.
 */
@Immutable
data class GuideUiModel(
    val id: Int,
    val title: String,
    val content: String,
    val url: String,
    val type: Int,
)
