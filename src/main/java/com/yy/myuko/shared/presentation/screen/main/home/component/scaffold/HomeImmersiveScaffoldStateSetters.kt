package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

/** Call form of the header bottom setter used by the immersive scaffold body. */
fun HomeImmersiveScaffoldState.setHeaderBottomPx(bottomPx: Float) {
    headerBottomPx = bottomPx
}
