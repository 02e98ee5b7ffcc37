/*
 * Models an episode's local download state for the episode picker as a sealed set of cases. Each
 * case has a fixed Chinese label to show, and only Downloading carries data, its progress.
 */
package com.yy.myuko.shared.domain.download.model

/** 某集在本机的下载状态（选集页按集号展示）。 */
sealed interface EpisodeDownloadStatus {
    val label: String

    /** 未下载。 */
    data object None : EpisodeDownloadStatus {
        override val label: String = "未下载"
    }

    /** 已提交，等待开始。 */
    data object Waiting : EpisodeDownloadStatus {
        override val label: String = "等待中"
    }

    data object Paused : EpisodeDownloadStatus {
        override val label: String = "已暂停"
    }

    /** 下载中；[progress] 为 0..1。 */
    data class Downloading(val progress: Float) : EpisodeDownloadStatus {
        /**
         * Declared as a getter rather than a stored value, but it returns the same label for every
         * progress value.
         */
        override val label: String get() = "下载中"
    }

    data object Failed : EpisodeDownloadStatus {
        override val label: String = "下载失败"
    }

    /** 已完成但文件不完整，需要重下。 */
    data object Incomplete : EpisodeDownloadStatus {
        override val label: String = "文件不完整"
    }

    data object Downloaded : EpisodeDownloadStatus {
        override val label: String = "已下载"
    }

    /** The names of the grid's older form. */
    companion object {
        /**
         * Aliases that let code written against the older names keep compiling; each one returns
         * the matching object.
         */
        val NOT_DOWNLOADED: EpisodeDownloadStatus get() = None
        val QUEUED: EpisodeDownloadStatus get() = Waiting
        val DOWNLOADED: EpisodeDownloadStatus get() = Downloaded
    }
}
