package com.yy.myuko.shared.domain.home.model

/** 视频专栏的数据来源。 */
enum class VideoModuleSource { Manual, Hot, New, Guess }

/** 视频专栏的封面方向。 */
enum class VideoModuleCover { Horizontal, Vertical, Unknown }

/** 视频专栏的排布方式。 */
enum class VideoModuleLayout { Strip, Grid, Waterfall, Unknown }
