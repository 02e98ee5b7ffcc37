/*
 * Where the incentive appears: the home screen, or one video's detail page.
 */
package com.yy.myuko.shared.presentation.component.adfree

sealed interface AdFreeIncentiveScene {
    data object Home : AdFreeIncentiveScene
    data class Detail(val videoId: String) : AdFreeIncentiveScene
}
