package com.yy.myuko.shared.domain.video.model

import com.yy.myuko.shared.domain.home.model.HomeVideoTag

/**
 * 影片详情，包含所有播放源信息
 */
data class VideoDetailWithPlayers(
    val id: String,
    val title: String,
    val subTitle: String,
    val coverUrl: String,
    val posterUrl: String,
    val description: String,
    val tags: List<VideoStyleTag>,
    val badgeTag: HomeVideoTag? = null,
    val score: Double,
    val totalEpisodes: Int,
    val isHot: Boolean,
    val isRecommend: Boolean,
    val isExclusive: Boolean,
    val players: List<PlayerEntry>,
    /** 别名 */
    val alias: String = "",
    /** 当前集数 */
    val currentEpisodes: Int = 0,
    /** 是否完结 */
    val isFinished: Boolean = false,
    /** 分类ID */
    val categoryId: String = "",
    /** 分类名称 */
    val categoryName: String = "",
    /** 影片类型名称列表 */
    val typeNames: List<String> = emptyList(),
    /** 制片地区 */
    val area: String = "",
    /** 影片语言 */
    val language: String = "",
    /** 上映年份 */
    val year: Int = 0,
    /** 导演 */
    val director: String = "",
    /** 演员 */
    val actors: String = "",
    /** 更新时间表 */
    val updateSchedule: String = "",
    /** 播放量 */
    val playCount: Long = 0,
    /** 影片收藏量 */
    val collectCount: Long = 0,
    /** 评分数量 */
    val scoreCount: Long = 0,
    /** 影片清晰度 */
    val quality: String = "",
    /** 影片关键字 */
    val keywords: String = "",
    /** 自定义文本 */
    val customText: String = "",
    /** 默认宽高比 */
    val defaultAspectRatio: String? = null,
    /** 影片状态 */
    val videoStatus: Int? = null,
    /** 是否自动播放 */
    val autoPlay: Boolean = true,
    /** 分季信息 */
    val seasons: List<VideoSeason> = emptyList()
) {
    /**
     * The form the detail loader builds from stored rows: [videoId] is the id, the cover serves as
     * poster too, [actor] the cast and [animeSubCategories] the tags; a stored detail carries no
     * hot, recommended or exclusive mark.
     */
    constructor(
        videoId: String,
        title: String,
        subTitle: String,
        coverUrl: String?,
        actor: String,
        description: String,
        animeSubCategories: List<VideoStyleTag>,
        score: Double,
        totalEpisodes: Int,
        players: List<PlayerEntry>,
        currentEpisodes: Int,
        isFinished: Boolean,
        categoryName: String,
        year: Int,
        updateSchedule: String,
        customText: String,
        defaultAspectRatio: String?,
        videoStatus: Int?,
    ) : this(
        id = videoId,
        title = title,
        subTitle = subTitle,
        coverUrl = coverUrl.orEmpty(),
        posterUrl = coverUrl.orEmpty(),
        description = description,
        tags = animeSubCategories,
        score = score,
        totalEpisodes = totalEpisodes,
        isHot = false,
        isRecommend = false,
        isExclusive = false,
        players = players,
        currentEpisodes = currentEpisodes,
        isFinished = isFinished,
        categoryName = categoryName,
        year = year,
        actors = actor,
        updateSchedule = updateSchedule,
        customText = customText,
        defaultAspectRatio = defaultAspectRatio,
        videoStatus = videoStatus,
    )

    /**
     * 获取第一个播放源的代码
     */
    val defaultPlayerCode: String?
        get() = players.firstOrNull()?.code

    /**
     * 检查是否有可用播放源
     */
    val hasAvailablePlayers: Boolean
        get() = players.isNotEmpty()

    /**
     * 检查是否有多个播放源
     */
    val hasMultiplePlayers: Boolean
        get() = players.size > 1

    /**
     * 获取播放源代码列表
     */
    val playerCodes: List<String>
        get() = players.map { it.code }
}
