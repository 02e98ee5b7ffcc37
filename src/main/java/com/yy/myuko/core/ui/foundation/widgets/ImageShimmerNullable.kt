package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A null [policy] means no sweep: the skeleton block is drawn still. */
@Composable
fun ImageShimmer(modifier: Modifier, policy: ImageShimmerPolicy?) {
    if (policy != null) {
        ImageShimmer(modifier = modifier, policy = policy)
    } else {
        Box(modifier.fillMaxSize().background(SkeletonColors.block(isSkeletonDark())))
    }
}
