package com.yy.myuko.shared.presentation.screen.main.home.model

/** The banner card component's name for a banner's model. */
typealias BannerItemUiModel = BannerUiModel
