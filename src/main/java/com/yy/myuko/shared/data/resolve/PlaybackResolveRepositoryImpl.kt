/*
 * Resolves playback for a video episode by fetching its quality list, signing a payload and
 * exchanging a token for something the player can use, then mapping the API data into domain
 * results. getQualities and exchange declare client capabilities only when the local HLS factory
 * reports support, and both turn a coroutine transport timeout into a network-timeout Left instead
 * of a cancellation. exchange first runs session recovery, which may renegotiate, retry, and
 * finally send one request without capabilities. mapExchangeResponse then branches on playMode
 * into the inject path, local HLS playlist generation (falling back to a capability-free request
 * when that fails) or the legacy mapping. Injected HTTP entries keep a base64 body only when it
 * decodes to UTF-8 without loss.
 */
package com.yy.myuko.shared.data.resolve

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.resolve.hls.ServerPlaylistAddresses
import com.yy.myuko.shared.data.resolve.hls.ServerPlaylistSourceFactory
import com.yy.myuko.shared.data.resolve.hls.parseServerPlaylistAddresses
import com.yy.myuko.shared.data.resolve.model.InjectedHttpEntry
import com.yy.myuko.shared.data.resolve.model.ResolveExchangeApiData
import com.yy.myuko.shared.domain.playback.PlaybackCapabilities
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import com.yy.myuko.shared.domain.playback.QualityCapDebug
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toPlaybackError
import com.yy.myuko.shared.domain.playback.model.ExchangeResult
import com.yy.myuko.shared.domain.playback.model.InjectedHttp
import com.yy.myuko.shared.domain.playback.model.PlaybackPlaylistAddresses
import com.yy.myuko.shared.domain.playback.model.QualityListResult
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty
import kotlin.io.encoding.Base64
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * [PlaybackResolveRepository] 生产实现:组合解析 API、本地 HLS 工厂与会话重协商器
 */
class PlaybackResolveRepositoryImpl(
    private val resolveApi: ResolveApi,
    private val serverPlaylistSourceFactory: ServerPlaylistSourceFactory,
    private val sessionRenegotiator: ResolveSessionRenegotiator
) : PlaybackResolveRepository {

    private val logger = thisLogger()

    private var debugFakeResolveModes: () -> Set<Any> = { emptySet() }

    /**
     * Provider passed to QualityCapDebug.apply on every getQualities call, so the value is read
     * per request rather than once; only this class can replace it.
     */
    internal var debugQualityCapProperty: () -> String = { readNavReentryDebugProperty("") }
        private set

    /**
     * Overload without a scene that delegates with playbackScene = null.
     */
    override suspend fun getQualities(
        videoId: String,
        code: String,
        episodeNum: Int
    ): Either<PlaybackError, QualityListResult> = getQualities(videoId, code, episodeNum, playbackScene = null)

    override suspend fun getQualities(
        videoId: String,
        code: String,
        episodeNum: Int,
        playbackScene: String?
    ): Either<PlaybackError, QualityListResult> = mappingTransportTimeout {
        // The either block short-circuits at the first bind or raise, so a failed API call never
        // reaches the mapping below.
        either {
            // 本机不可执行本地 HLS 生成时不得上报 v2 能力,避免服务端把清单重写应用到无法执行它的播放器
            val declaredCapabilities = PlaybackCapabilities.declared()
                .takeIf { it.isNotEmpty() && serverPlaylistSourceFactory.isSupported() }
                ?: emptyList()
            // An empty capability list is sent here when declaration is suppressed, whereas
            // exchange passes null in the same situation.
            val apiResult = resolveApi.getQualities(
                videoId, code, episodeNum,
                clientCaps = declaredCapabilities,
                scene = playbackScene
            ).mapLeft { toPlaybackOrAdError(it) }.bind()
            // Only code, label, VIP flag and required level are carried into the domain model, and
            // the server order is kept.
            val qualities = apiResult.qualities.map { item ->
                VideoQuality(
                    code = item.quality,
                    label = item.label,
                    isVipOnly = item.isVipOnly,
                    requiredLevelId = item.requiredLevelId
                )
            }
            // The quality list passes through QualityCapDebug.apply with the episode number, while
            // every other field is copied from the API result unchanged.
            QualityListResult(
                qualities = QualityCapDebug.apply(qualities, episodeNum, debugQualityCapProperty),
                exchangeToken = apiResult.exchangeToken,
                expiresAt = apiResult.expiresAt,
                isClientParse = apiResult.isClientParse,
                luaScript = apiResult.luaScript,
                originalUrl = apiResult.originalUrl,
                playMode = apiResult.playMode,
                clientScript = apiResult.clientScript,
                injectedHttp = apiResult.injectedHttp.map { it.toDomain() },
                injectExpiresIn = apiResult.injectExpiresIn,
                fallbackLuaScript = apiResult.fallbackLuaScript,
                injectFormat = apiResult.injectFormat
            )
        }
    }

    /**
     * Returns null in three cases: the factory cannot read the URL, the playlist cannot be parsed,
     * or it parses with zero segments.
     */
    override suspend fun readServerPlaylistAddresses(url: String): PlaybackPlaylistAddresses? {
        val playlist = serverPlaylistSourceFactory.read(url) ?: return null
        val addresses: ServerPlaylistAddresses = parseServerPlaylistAddresses(playlist)
            ?.takeIf { it.segments.isNotEmpty() }
            ?: return null
        return PlaybackPlaylistAddresses(
            segments = addresses.segments,
            keyUri = addresses.keyUri,
            keyMethod = addresses.keyMethod,
            keyIv = addresses.keyIv,
            segmentDurationsSec = addresses.segmentDurationsSec
        )
    }

    override suspend fun sign(
        videoId: String, code: String, episodeNum: Int, quality: String,
        payload: String, adSignature: String, adToken: String,
    ): Either<PlaybackError, JsonElement> = either {
        // payload 解析失败时降级为空对象
        val payloadJson: JsonElement = try {
            // Any exception while parsing, not only malformed JSON, leads to the empty-object
            // branch, so the sign request is still sent.
            Json.parseToJsonElement(payload)
        } catch (e: Exception) {
            JsonObject(emptyMap())
        }
        val result = resolveApi.sign(videoId, code, episodeNum, quality, payloadJson, adSignature, adToken)
            .mapLeft { toPlaybackOrAdError(it) }
            .bind()
        // A successful response whose sign field is null becomes ParseFailed, so a Right always
        // carries a non-null JsonElement.
        result.sign ?: raise(PlaybackError.Load.ParseFailed("签名结果为空"))
    }

    /**
     * Overload without a scene that delegates every argument unchanged and sets playbackScene to
     * null.
     */
    override suspend fun exchange(
        videoId: String,
        code: String,
        episodeNum: Int,
        quality: String,
        exchangeToken: String,
        adSignature: String,
        adToken: String,
        allowServerPlaylist: Boolean
    ): Either<PlaybackError, ExchangeResult> = exchange(
        videoId = videoId,
        code = code,
        episodeNum = episodeNum,
        quality = quality,
        exchangeToken = exchangeToken,
        adSignature = adSignature,
        adToken = adToken,
        allowServerPlaylist = allowServerPlaylist,
        playbackScene = null
    )

    override suspend fun exchange(
        videoId: String,
        code: String,
        episodeNum: Int,
        quality: String,
        exchangeToken: String,
        adSignature: String,
        adToken: String,
        allowServerPlaylist: Boolean,
        playbackScene: String?
    ): Either<PlaybackError, ExchangeResult> = mappingTransportTimeout {
        either {
            // Bundling the arguments once lets the first attempt, the retry and any
            // capability-free fallback send identical request fields.
            val parameters = ExchangeParameters(
                videoId = videoId,
                code = code,
                episodeNum = episodeNum,
                quality = quality,
                exchangeToken = exchangeToken,
                adSignature = adSignature,
                adToken = adToken,
                playbackScene = playbackScene
            )
            // 调用方不允许服务端清单或本机不可执行本地清单时不上报能力,防止服务端把清单重写应用到无法执行它的播放器
            val declaredCapabilities =
                PlaybackCapabilities.declared()
                    .takeIf { it.isNotEmpty() && allowServerPlaylist && serverPlaylistSourceFactory.isSupported() }
            // API errors become playback errors here, with the requested quality passed along to
            // the conversion.
            val apiResult = exchangeWithSessionRecovery(parameters, declaredCapabilities)
                .mapLeft { toPlaybackOrAdError(it, fallbackQuality = quality) }
                .bind()
            // serverPlaylistSupported is true exactly when capabilities were declared (the list is
            // non-null), which is what lets v2 responses be accepted.
            mapExchangeResponse(
                parameters = parameters,
                data = apiResult,
                serverPlaylistSupported = declaredCapabilities != null
            ).bind()
        }
    }

    /**
     * Only TimeoutCancellationException is caught; any other exception, including other
     * cancellations, propagates out of block unchanged.
     */
    private suspend fun <T> mappingTransportTimeout(
        block: suspend () -> Either<PlaybackError, T>
    ): Either<PlaybackError, T> {
        return try {
            block()
        } catch (e: TimeoutCancellationException) {
            // 传输超时映射为可重试的网络超时 Left,不作为取消向上传播
            thisLogger().w(e) { "resolve 传输超时,映射为可重试网络超时 Left" }
            DomainError.Network.Timeout(e).toPlaybackError().left()
        }
    }

    /**
     * Sends at most three requests: the first attempt, a retry after successful renegotiation, and
     * one request without caps if a failure remains.
     */
    private suspend fun exchangeWithSessionRecovery(
        parameters: ExchangeParameters,
        clientCaps: List<String>?
    ): Either<DomainError, ResolveExchangeApiData> {
        var firstAttempt = requestExchange(parameters, clientCaps)
        // A success, or any error other than session expiry, is returned as-is without
        // renegotiation or fallback.
        if (!isSessionExpired(firstAttempt.leftOrNull())) return firstAttempt
        // If renegotiation returns false, the expired-session error is kept, and it can still
        // trigger the capability-free request below.
        if (sessionRenegotiator.renegotiate()) {
            firstAttempt = requestExchange(parameters, clientCaps)
        }
        // 会话过期后的结果仍失败且带了 caps 时,再以不带 caps 的旧版请求兜底一次
        if (!firstAttempt.isRight() && clientCaps != null) {
            return requestExchange(parameters, clientCaps = null)
        }
        return firstAttempt
    }

    /**
     * 按 playMode 分支:v2_client_inject -> 注入快路径;v2 -> 本地 HLS 清单生成,
     * 清单为空或生成失败时回退 v1;其它 -> 旧路径映射。
     * 未声明能力却收到 v2 / v2_client_inject 时按解析失败上报
     */
    private suspend fun mapExchangeResponse(
        parameters: ExchangeParameters,
        data: ResolveExchangeApiData,
        serverPlaylistSupported: Boolean
    ): Either<PlaybackError, ExchangeResult> {
        if (data.playMode == PLAY_MODE_V2_CLIENT_INJECT) {
            if (!serverPlaylistSupported) {
                // 未声明能力却收到注入模式,视为解析失败
                return PlaybackError.Load.ParseFailed("服务端在未声明能力时返回了注入模式").left()
            }
            return mapClientInjectResponse(data)
        }

        // Any playMode other than the two constants, including v1 or a missing value, takes the
        // legacy mapping.
        if (data.playMode != PLAY_MODE_V2) {
            return mapLegacyExchangeResponse(data)
        }

        // 未声明能力却收到 v2 清单,按解析失败上报
        if (!serverPlaylistSupported) {
            return PlaybackError.Load.ParseFailed("服务端在未声明能力时返回了 v2 清单").left()
        }

        // play_mode=v2：本地 HLS 清单生成；服务端给的清单为空清单直接 fallback
        val playlist = data.playlist?.takeIf { it.segments.isNotEmpty() }
            ?: return fallbackToV1(parameters, reason = "服务端返回的 v2 清单为空")
        // fold is inline, so return inside ifLeft leaves mapExchangeResponse directly with the
        // fallback result.
        val source = serverPlaylistSourceFactory.create(playlist).fold(
            ifLeft = { err ->
                logger.w { "生成本地 HLS 清单失败，回退 v1: $err" }
                return fallbackToV1(parameters, reason = "本地 HLS 清单生成失败")
            },
            ifRight = { it }
        )
        // The URL of the locally generated playlist source is used as the playlist address,
        // together with quality, expiry and trial flag from the server.
        return ExchangeResult.ServerPlaylistResolved(
            playlistUrl = source,
            quality = data.quality,
            expiresIn = data.expiresIn,
            isTrial = data.trial
        ).right()
    }

    /**
     * 服务端旧路径（无 play_mode 或 play_mode=v1）：服务端直出 / 客户端解析。
     */
    private fun mapLegacyExchangeResponse(data: ResolveExchangeApiData): Either<PlaybackError, ExchangeResult> = either {
        if (!data.isClientParse) {
            ExchangeResult.ServerResolved(
                playUrl = data.playUrl ?: raise(PlaybackError.Load.ParseFailed("服务端未返回播放地址")),
                quality = data.quality,
                expiresIn = data.expiresIn
            )
        } else {
            ExchangeResult.ClientParse(
                luaScript = data.luaScript ?: raise(PlaybackError.Load.ParseFailed("客户端解析模式未返回脚本")),
                originalUrl = data.originalUrl ?: raise(PlaybackError.Load.ParseFailed("客户端解析模式未返回原始URL")),
                quality = data.quality
            )
        }
    }

    /**
     * 注入快路径:极简脚本、原始 URL 与旧 Lua 兜底脚本任一缺失或为空白即返回 ParseFailed
     */
    private fun mapClientInjectResponse(data: ResolveExchangeApiData): Either<PlaybackError, ExchangeResult> = either {
        // raise stops at the first missing field in argument order: clientScript, then
        // originalUrl, then fallbackLuaScript.
        ExchangeResult.ClientInject(
            clientScript = data.clientScript?.takeIf { it.isNotBlank() }
                ?: raise(PlaybackError.Load.ParseFailed("注入模式未返回极简脚本")),
            originalUrl = data.originalUrl?.takeIf { it.isNotBlank() }
                ?: raise(PlaybackError.Load.ParseFailed("注入模式未返回原始 URL")),
            injectedHttp = data.injectedHttp.map { it.toDomain() },
            expiresIn = data.expiresIn,
            fallbackLuaScript = data.fallbackLuaScript?.takeIf { it.isNotBlank() }
                ?: raise(PlaybackError.Load.ParseFailed("注入模式未返回旧 Lua 兜底脚本")),
            quality = data.quality,
            format = data.injectFormat
        )
    }

    /**
     * 以不带 caps 的旧版请求重新换票;此时再收到 v2 / v2_client_inject 视为服务端违约
     */
    private suspend fun fallbackToV1(
        parameters: ExchangeParameters,
        reason: String
    ): Either<PlaybackError, ExchangeResult> {
        // The reason given by the caller appears only in the log; the returned error does not
        // include it.
        logger.w { "$reason，执行一次不带 caps 的旧版兑换" }
        val result = requestExchange(parameters, clientCaps = null)
        return result.fold(
            ifLeft = { error -> toPlaybackOrAdError(error, fallbackQuality = parameters.quality).left() },
            ifRight = { data ->
                if (data.playMode == PLAY_MODE_V2 || data.playMode == PLAY_MODE_V2_CLIENT_INJECT) {
                    // 未声明能力却收到 v2 / v2_client_inject：违约
                    PlaybackError.Load.ParseFailed("服务端在未声明能力时返回了 v2 播放模式").left()
                } else {
                    // Only a v1 or unknown playMode reaches the legacy mapping, which can still
                    // fail on missing fields.
                    mapLegacyExchangeResponse(data)
                }
            }
        )
    }

    /**
     * Only an HTTP network error whose code equals 4020 counts; any other error type or code, and
     * null for a successful result, give false.
     */
    private fun isSessionExpired(error: DomainError?): Boolean {
        return error is DomainError.Network.Http &&
            error.code == 4020
    }

    /**
     * 经 [ResolveApi.exchange] 换票;clientCaps 为 null 时不带能力声明
     */
    private suspend fun requestExchange(
        parameters: ExchangeParameters,
        clientCaps: List<String>?
    ): Either<DomainError, ResolveExchangeApiData> {
        // Both the scene and the capability list go to the API, with null capabilities meaning no
        // declaration is sent.
        return resolveApi.exchange(
            videoId = parameters.videoId,
            code = parameters.code,
            episodeNum = parameters.episodeNum,
            quality = parameters.quality,
            exchangeToken = parameters.exchangeToken,
            adSignature = parameters.adSignature,
            adToken = parameters.adToken,
            clientCaps = clientCaps,
            scene = parameters.playbackScene
        )
    }

    /**
     * `body_encoding=base64` 且无法无损解码为 UTF-8 文本时,body 置空并标记 bodyAvailable=false,
     * 不静默退化为乱码
     */
    private fun InjectedHttpEntry.toDomain(): InjectedHttp {
        // Null means the body could not be kept; it is stored as an empty string and the lossless
        // flag is set to false.
        val rawBody = decodeBodyWithoutLoss()
        return InjectedHttp(
            url = url,
            status = status,
            headers = headers,
            body = rawBody.orEmpty(),
            seq = seq,
            method = method,
            bodyDecodedWithoutLoss = rawBody != null
        )
    }

    private fun InjectedHttpEntry.decodeBodyWithoutLoss(): String? {
        // Any encoding other than base64 (case-insensitive), including a null one, returns the
        // body untouched and counts as lossless.
        if (!bodyEncoding.equals("base64", ignoreCase = true)) return body
        try {
            val bytes = Base64.Default.decode(body)
            // Example: the single byte 0xFF decodes to U+FFFD, which re-encodes as EF BF BD; three
            // bytes do not equal one, so the check fails.
            val text = bytes.decodeToString()
            // 非法 UTF-8 序列解码时会被替换为 U+FFFD,重新编码后与原字节不一致,此时无法证明无损
            if (text.encodeToByteArray().contentEquals(bytes)) return text
        } catch (e: IllegalArgumentException) {
            // 非法 Base64,按不可用处理
        }
        // Reached when the base64 is invalid or the round-trip comparison fails.
        return null
    }

    private companion object {
        /**
         * playMode is compared to these values by exact, case-sensitive string equality.
         */
        private const val PLAY_MODE_V2 = "v2"
        private const val PLAY_MODE_V2_CLIENT_INJECT = "v2_client_inject"
    }
}
