package com.yy.myuko.business.skins.data.models

import kotlinx.serialization.Serializable

/** A theme of the skin store: a group of skins (skins name it by [SkinsConfig.templateId]). */
@Serializable
data class ThemeConfig(
    val id: String,
    val name: String = "",
    val coverUrl: String = "",
    val isDefault: Boolean = false,
    val sort: Int = 0,
)
