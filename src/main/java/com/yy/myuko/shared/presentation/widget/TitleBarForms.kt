package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** [TitleBar] with the left slot named navigationIcon and the background named containerColor. */
@Composable
fun TitleBar(
    navigationIcon: @Composable () -> Unit,
    title: @Composable () -> Unit,
    containerColor: Color,
    modifier: Modifier = Modifier,
) = TitleBar(back = navigationIcon, title = title, backgroundColor = containerColor, modifier = modifier)
