package com.yy.myuko.shared.domain.video

import arrow.core.Either
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.VideoDetail
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

/**
 * 视频 Repository 接口
 */
interface VideoRepository {

    /**
     * 获取视频详情（仅基本信息）
     * @param videoId 视频 ID
     * @return Either<VideoError, VideoDetail>
     */
    suspend fun getVideoDetail(videoId: String): Either<VideoError, VideoDetail>

    /**
     * 获取视频详情（包含播放源数据）
     *
     * @param videoId 视频 ID
     * @return Either<VideoError, VideoDetailWithPlayers>
     */
    suspend fun getVideoDetailWithPlayers(videoId: String): Either<VideoError, VideoDetailWithPlayers>
}
