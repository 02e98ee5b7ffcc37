package com.yy.myuko.shared.data.video.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.video.model.VideoDetailApiData
import com.yy.myuko.shared.data.video.model.VideoDetailRequest

/** Client of the RDIC `video.detail` op. */
class VideoApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /** `video.detail`: one video with its player lines and the caller's own state. */
    suspend fun getVideo(videoId: String): Either<DomainError, VideoDetailApiData> =
        rdicInvoker.invokeSemantic(
            "video.detail",
            rdicParamsJson.encodeToString(VideoDetailRequest.serializer(), VideoDetailRequest(videoId)),
            VideoDetailApiData.serializer(),
            authSessionManager,
            true,
        )
}
