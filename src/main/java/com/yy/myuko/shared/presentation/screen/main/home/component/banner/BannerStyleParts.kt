package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

// Placeholder filling the slot with the secondary container colour.
internal val invokeStyleSlot: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(MyukoTheme.shapes.medium)
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
    )
}
