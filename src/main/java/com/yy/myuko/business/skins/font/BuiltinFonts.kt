package com.yy.myuko.business.skins.font

/**
 * Fonts shipped with the app: "system" plus the three font resources that AppFontFamily maps
 * (din, shuheiti, yuanti).
 */
fun getBuiltinFontOptions(): List<AppFontOption> = listOf(
    AppFontOption(id = "system", name = "系统默认"),
    AppFontOption(id = "din", name = "DIN"),
    AppFontOption(id = "shuheiti", name = "数黑体"),
    AppFontOption(id = "yuanti", name = "圆体"),
)
