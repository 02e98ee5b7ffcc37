/*
 * Immutable value for one home video module: where it comes from, how it is shown and limited, its
 * board tab names, and the videos it holds.
 */
package com.yy.myuko.shared.domain.home.model

data class VideoModule(
    val id: String,
    val name: String,
    val source: VideoModuleSource,
    val cover: VideoModuleCover,
    val layout: VideoModuleLayout,
    val displayCount: Int,
    val displayRows: Int,
    val returnLimit: Int,
    val builtin: Boolean,
    val displayFields: VideoModuleDisplayFields,
    val boardTabs: List<String>,
    val videos: List<HomeVideo>,
)
