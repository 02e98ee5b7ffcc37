package com.yy.myuko.shared

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

// One file per font, for every locale, theme and density; offset and size -1 read the whole file.
@OptIn(InternalResourceApi::class)
private fun fontResource(name: String): FontResource =
    FontResource(
        id = "font:$name",
        items = setOf(ResourceItem(setOf(), "composeResources/com.yy.myuko.shared/font/$name.ttf", -1, -1)),
    )

val Res.font.din: FontResource by lazy { fontResource("din") }

val Res.font.din_medium: FontResource by lazy { fontResource("din_medium") }

val Res.font.alimama_shuheiti_bold: FontResource by lazy { fontResource("alimama_shuheiti_bold") }

val Res.font.rtws_yueroundedgothic_demo: FontResource by lazy { fontResource("rtws_yueroundedgothic_demo") }
