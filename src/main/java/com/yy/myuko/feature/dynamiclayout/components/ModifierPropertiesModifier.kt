package com.yy.myuko.feature.dynamiclayout.components

import androidx.compose.ui.Modifier

/** Call form of [modifier] on the properties themselves: `props.modifier()`. */
fun ModifierProperties.modifier(): Modifier = modifier(this)
