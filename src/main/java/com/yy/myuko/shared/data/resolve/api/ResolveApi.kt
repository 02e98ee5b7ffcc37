/*
 * Wraps four resolve calls (episodes, qualities, sign and exchange) as suspend functions that
 * return Either, so callers receive either a DomainError or the decoded payload instead of a
 * thrown exception. Every method uses the one private Json configuration to build its request
 * body. Each also passes the optional invoker and auth session manager given at construction into
 * invokeSemantic. Failure recording is chained onto the Either after each invocation and tagged
 * with the same string as the semantic key, so renaming a key means changing both strings.
 */
package com.yy.myuko.shared.data.resolve.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.resolve.model.ResolveEpisodesApiData
import com.yy.myuko.shared.data.resolve.model.ResolveEpisodesRequest
import com.yy.myuko.shared.data.resolve.model.ResolveExchangeApiData
import com.yy.myuko.shared.data.resolve.model.ResolveExchangeRequest
import com.yy.myuko.shared.data.resolve.model.ResolveQualitiesApiData
import com.yy.myuko.shared.data.resolve.model.ResolveQualitiesRequest
import com.yy.myuko.shared.data.resolve.model.ResolveSignApiData
import com.yy.myuko.shared.data.resolve.model.ResolveSignRequest
import com.yy.myuko.shared.domain.playback.usecase.recordingPlaybackRequestFailure
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Resolve RDIC operations.
 *
 * Each call encodes its request as JSON, invokes the matching semantic key and
 * records a failed result for playback diagnostics.
 */
class ResolveApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Only this call asks invokeSemantic to include connection state; videoId and code are copied
     * into the request unchanged, nulls included.
     */
    suspend fun getEpisodes(
        videoId: String?,
        code: String?,
    ): Either<DomainError, ResolveEpisodesApiData> =
        rdicInvoker
            .invokeSemantic(
                semanticKey = "resolve.episodes",
                requestBodyJson =
                    resolveRdicJson.encodeToString(
                        ResolveEpisodesRequest.serializer(),
                        ResolveEpisodesRequest(videoId = videoId, code = code),
                    ),
                serializer = ResolveEpisodesApiData.serializer(),
                authSessionManager = authSessionManager,
                includeConnectionState = true,
            ).recordingPlaybackRequestFailure("resolve.episodes")

    /**
     * clientCaps is sent as caps, an empty list when null; scene is sent as playbackScene.
     */
    suspend fun getQualities(
        videoId: String,
        code: String,
        episodeNum: Int,
        clientCaps: List<String>?,
        scene: String?,
    ): Either<DomainError, ResolveQualitiesApiData> =
        rdicInvoker
            .invokeSemantic(
                semanticKey = "resolve.qualities",
                requestBodyJson =
                    resolveRdicJson.encodeToString(
                        ResolveQualitiesRequest.serializer(),
                        ResolveQualitiesRequest(
                            videoId = videoId,
                            code = code,
                            episodeNum = episodeNum,
                            caps = clientCaps.orEmpty(),
                            playbackScene = scene,
                        ),
                    ),
                serializer = ResolveQualitiesApiData.serializer(),
                authSessionManager = authSessionManager,
                includeConnectionState = false,
            ).recordingPlaybackRequestFailure("resolve.qualities")

    /**
     * adSignature is never written into the JSON body; it travels only as the idempotency key.
     * payload is a JsonElement, so it is embedded as nested JSON rather than as a quoted string.
     */
    suspend fun sign(
        videoId: String,
        code: String,
        episodeNum: Int,
        quality: String,
        payload: JsonElement,
        adSignature: String?,
        adToken: String?,
    ): Either<DomainError, ResolveSignApiData> =
        rdicInvoker
            .invokeSemantic(
                semanticKey = "resolve.sign",
                requestBodyJson =
                    resolveRdicJson.encodeToString(
                        ResolveSignRequest.serializer(),
                        ResolveSignRequest(
                            videoId = videoId,
                            code = code,
                            episodeNum = episodeNum,
                            quality = quality,
                            payload = payload,
                            adToken = adToken,
                        ),
                    ),
                serializer = ResolveSignApiData.serializer(),
                authSessionManager = authSessionManager,
                includeConnectionState = false,
                idempotencyKey = adSignature,
            ).recordingPlaybackRequestFailure("resolve.sign")

    /**
     * Follows the same shape as sign, but sends the exchangeToken instead of a payload, and caps and
     * playbackScene are added; adSignature again goes only to the idempotency key.
     */
    suspend fun exchange(
        videoId: String,
        code: String,
        episodeNum: Int,
        quality: String,
        exchangeToken: String,
        adSignature: String?,
        adToken: String?,
        clientCaps: List<String>?,
        scene: String?,
    ): Either<DomainError, ResolveExchangeApiData> =
        rdicInvoker
            .invokeSemantic(
                semanticKey = "resolve.exchange",
                requestBodyJson =
                    resolveRdicJson.encodeToString(
                        ResolveExchangeRequest.serializer(),
                        ResolveExchangeRequest(
                            videoId = videoId,
                            code = code,
                            episodeNum = episodeNum,
                            quality = quality,
                            exchangeToken = exchangeToken,
                            adToken = adToken,
                            caps = clientCaps,
                            playbackScene = scene,
                        ),
                    ),
                serializer = ResolveExchangeApiData.serializer(),
                authSessionManager = authSessionManager,
                includeConnectionState = false,
                idempotencyKey = adSignature,
            ).recordingPlaybackRequestFailure("resolve.exchange")

    /**
     * One shared instance serves all four methods, so changing an option here changes every
     * request body this class builds.
     */
    private companion object {
        private val resolveRdicJson: Json =
            Json {
                // Properties whose value equals their declared default are left out of the encoded
                // body. For example, if a request class declared to = null as its default, calling
                // getEpisodes with to = null would send no to key at all rather than "to":null.
                encodeDefaults = false
                // When this instance decodes, keys that are not declared in the target class are
                // skipped instead of causing a failure.
                ignoreUnknownKeys = true
                // Relaxes parsing so that, when decoding, this instance accepts unquoted keys and
                // string values that strict JSON would reject.
                isLenient = true
            }
    }
}
