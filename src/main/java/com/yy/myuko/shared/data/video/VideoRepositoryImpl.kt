/*
 * Fetches a video through VideoApi and maps it to domain models. API failures become VideoError
 * inside an either block, so bind ends the block at the first Left. The players variant also
 * records the raw video in an optional snapshot repository, under an owner key read before the
 * request.
 */
package com.yy.myuko.shared.data.video

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.data.video.mapper.toDomain
import com.yy.myuko.shared.data.video.mapper.toVideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.VideoRepository
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.error.toVideoError
import com.yy.myuko.shared.domain.video.model.VideoDetail
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

class VideoRepositoryImpl(
    private val videoApi: VideoApi,
    private val detailSnapshots: VideoDetailSnapshotRepositoryImpl?,
) : VideoRepository {

    override suspend fun getVideoDetail(videoId: String): Either<VideoError, VideoDetail> = either {
        val data = videoApi.getVideo(videoId).mapLeft { it.toVideoError() }.bind()
        data.video.toDomain()
    }

    override suspend fun getVideoDetailWithPlayers(videoId: String): Either<VideoError, VideoDetailWithPlayers> = either {
        // The key is read before the fetch; when detailSnapshots is null, this step and the record
        // step are skipped.
        val ownerKey = detailSnapshots?.ownerKey()
        val data = videoApi.getVideo(videoId).mapLeft { it.toVideoError() }.bind()
        // This step runs only after a successful fetch, because bind leaves the block on a Left.
        detailSnapshots?.recordDetail(ownerKey, videoId, data.video)
        data.video.toVideoDetailWithPlayers()
    }
}
