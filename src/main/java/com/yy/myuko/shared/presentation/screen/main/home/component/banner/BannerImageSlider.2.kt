package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

// Empty per-page slot drawn over the slider.
internal val invokeSliderSlot: @Composable BoxScope.(Int) -> Unit = { }

// Empty slot that receives the current page and the page count.
internal val invokeSliderItem: @Composable BoxScope.(Int, Int) -> Unit = { _, _ -> }

// Placeholder filling the slider with the secondary container colour.
internal val invokeSecondaryBackground: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
    )
}
