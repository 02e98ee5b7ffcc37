package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.runtime.Stable

import com.yy.myuko.business.skins.data.models.SkinsConfig

/**
 * 换肤页面 UI 模型
 */
@Stable
data class ThemeUiModel(
    val id: String,
    val name: String,
    val coverUrl: String,
    val isDefault: Boolean,
    val isCurrent: Boolean,
    val skins: List<SkinsConfig>,
)
