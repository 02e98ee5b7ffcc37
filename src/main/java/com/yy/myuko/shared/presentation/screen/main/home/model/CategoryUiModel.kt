/*
 * Holds one home category entry for display.
 */
package com.yy.myuko.shared.presentation.screen.main.home.model

import androidx.compose.runtime.Immutable

/**
 * alias carries the domain code, and a null icon means there is no icon.
 */
@Immutable
data class CategoryUiModel(
    val id: String,
    val name: String,
    val alias: String,
    val icon: String? = null,
)
