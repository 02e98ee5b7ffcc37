package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.Serializable

/** The rank list has no template properties of its own; it reads bound values and its child nodes. */
@Serializable
class RankListProperties : ComponentProperties
