package com.yy.myuko.business.skins.data.api

import com.yy.myuko.business.skins.data.models.PageTemplate
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.ThemeConfig
import com.yy.myuko.business.skins.font.AppFontOption

/**
 * 皮肤配置包, 包含多个皮肤配置
 */
data class SkinsConfigBundle(
    val skins: List<SkinsConfig>,
    val defaultSkinId: String,
    val uiVersion: Int,
    val defaultSkinIdLight: String,
    val defaultSkinIdDark: String,
    val homeTemplate: String,
    val templateVersion: Int,
    val themes: List<ThemeConfig>,
    val fonts: List<AppFontOption>,
    val notModified: Boolean,
    val pageTemplates: Map<String, PageTemplate>,
)
