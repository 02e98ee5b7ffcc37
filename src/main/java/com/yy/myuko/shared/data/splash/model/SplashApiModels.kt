/*
 * Reply of the RDIC splash.list op (the splash configurations the server currently serves). The
 * returning-splash cache stores the chosen item in the same form.
 */
package com.yy.myuko.shared.data.splash.model

import kotlinx.serialization.Serializable

/** One splash configuration; [showStyle] 2 is the returning splash, shown only inside its UTC window. */
@Serializable
data class SplashItem(
    val id: String = "",
    val imageUrl: String = "",
    val videoUrl: String = "",
    val durationSeconds: Int = 5,
    val skipEnabled: Boolean = true,
    val showStyle: Int = 1,
    val showStartTime: String = "",
    val showEndTime: String = "",
)

/** Reply of `splash.list`: the splashes in the server's order; empty when none is configured. */
@Serializable
data class SplashApiData(
    val list: List<SplashItem> = emptyList(),
)
