package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.ui.unit.dp

/** Corner radii of the home skeleton's blocks. */
internal object HomeSkeletonRadius {
    val banner = 8.dp
    val title = 4.dp
    val poster = 6.dp
    val nameLine = 4.dp
}
