package com.yy.myuko.shared.presentation.screen.main.home.component.vip

import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel

// Emits no content; model and onClick are accepted but not used.
@Suppress("FunctionNaming")
@Composable
public fun HomeVipRow(
    model: GuideUiModel? = null,
    onClick: (HomeUiEvent) -> Unit
) {
}
