/*
 * Turns a download resolve result or a batch credential into a media URL that can be downloaded
 * directly, plus its request headers. Entries that are not client-parse only get their stored URL
 * trimmed and shape-checked. Client-parse entries run their Lua script over the original URL
 * through the play-URL use case, with an optional sign bridge backed by the playback repository,
 * then pick a stream and shape-check it. On success the copy has isClientParse cleared and
 * luaScript and originalUrl nulled, so resolving it again takes the check-only path. Every failure
 * comes back as a DownloadError on the left of Either, and the convenience overloads pass no port
 * or renderer id, so they never build a sign bridge.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.videodownload.InvalidDownloadUrlFailure
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential
import com.yy.myuko.shared.domain.download.model.DownloadResolveResult
import com.yy.myuko.shared.domain.playback.PlayUrlShape
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import com.yy.myuko.shared.domain.playback.model.ParsedPlayResult
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase
import kotlinx.coroutines.runBlocking

/**
 * 在创建下载项前完成客户端解析，得到实际媒体 URL 与请求头。
 */
class DownloadClientParseResolver(
    private val playUrlResolveUseCase: PlayUrlResolveUseCase,
    private val playbackResolveRepository: PlaybackResolveRepository?
) {
    /**
     * The media URL after trimming and shape checking, paired with the request headers that the
     * parse produced.
     */
    data class ResolvedDownloadSource(
        val url: String,
        val headers: Map<String, String>
    )

    /**
     * Main entry for a single download: quality is matched case-insensitively against the parsed
     * quality codes, and sourceIndex serves both as the script's play index and as the sign
     * bridge's source index.
     */
    fun resolve(
        result: DownloadResolveResult,
        quality: String,
        sourceIndex: Int,
        playerSidecarPort: Long?,
        rendererId: String?
    ): Either<DownloadError, DownloadResolveResult> {
        /**
         * Results that already hold a direct URL skip parsing and are only validated.
         */
        if (!result.isClientParse) {
            return checkedDownloadUrl(result.downloadUrl).map { checkedUrl ->
                result.takeIf { checkedUrl == result.downloadUrl }
                    ?: result.copy(downloadUrl = checkedUrl)
            }
        }
        /**
         * The parsed headers replace any headers the result already carried.
         */
        return resolveSource(
            luaScript = result.luaScript,
            originalUrl = result.originalUrl,
            quality = quality,
            sourceIndex = sourceIndex,
            playerSidecarPort = playerSidecarPort,
            rendererId = rendererId
        ).map { resolved ->
            result.copy(
                downloadUrl = resolved.url,
                headers = resolved.headers,
                isClientParse = false,
                luaScript = null,
                originalUrl = null
            )
        }
    }

    /**
     * Download entry: the quality code picks the stream; with no player sidecar there is no sign
     * bridge, and the episode's source index is the first one.
     */
    fun resolve(
        result: DownloadResolveResult,
        dictType: String,
        episode: Int,
        vid: Long,
        sourceId: String,
    ): Either<DownloadError, DownloadResolveResult> =
        resolve(result, quality = dictType, sourceIndex = 0, playerSidecarPort = null, rendererId = null)

    /**
     * Same flow as resolve, applied to a batch credential instead of a single result.
     */
    fun resolveCredential(
        credential: BatchDownloadCredential,
        quality: String,
        sourceIndex: Int,
        playerSidecarPort: Long?,
        rendererId: String?
    ): Either<DownloadError, BatchDownloadCredential> {
        if (!credential.isClientParse) {
            return checkedDownloadUrl(credential.downloadUrl).map { checkedUrl ->
                credential.takeIf { checkedUrl == credential.downloadUrl }
                    ?: credential.copy(downloadUrl = checkedUrl)
            }
        }
        return resolveSource(
            luaScript = credential.luaScript,
            originalUrl = credential.originalUrl,
            quality = quality,
            sourceIndex = sourceIndex,
            playerSidecarPort = playerSidecarPort,
            rendererId = rendererId
        ).map { resolved ->
            credential.copy(
                downloadUrl = resolved.url,
                isClientParse = false,
                luaScript = null,
                originalUrl = null,
                headers = resolved.headers
            )
        }
    }

    /**
     * 下载入队只执行媒体 URL 形状检查。
     */
    private fun checkedDownloadUrl(url: String): Either<DownloadError, String> {
        // Blank input maps to SourceUnavailable rather than InvalidDownloadUrl.
        if (url.isBlank()) return DownloadError.SourceUnavailable.left()
        val trimmed = url.trim()
        // The first problem wins: the PlayUrlShape finding comes first, then a missing HTTP
        // scheme. Only when both are null does the elvis chain return the trimmed URL.
        val shapeProblem = PlayUrlShape.problemOrNull(trimmed)
            ?: (if (InvalidDownloadUrlFailure.looksLikeHttpUrl(trimmed)) null else "no_http_scheme")
            ?: return trimmed.right()
        // The error detail is built from the untrimmed input.
        return DownloadError.InvalidDownloadUrl(
            "problem=$shapeProblem ${InvalidDownloadUrlFailure.describe(url)}"
        ).left()
    }

    // 仓库、端口或渲染器 id 缺失时不提供签名桥
    private fun createSignBridge(
        playerSidecarPort: Long?,
        rendererId: String?,
        sourceIndex: Int
    ): ((String, String) -> String?)? {
        // Copied to a local so the null check smart-casts it inside the lambda.
        val repository = playbackResolveRepository
        // Returning null here makes the use case run without a serverSign callback.
        if (repository == null || playerSidecarPort == null || rendererId.isNullOrBlank()) {
            return null
        }
        // Each bridge call blocks the calling thread until the repository call finishes, and a
        // failed call becomes null.
        return { action, params ->
            runBlocking {
                repository.signBridge(
                    timeoutMs = playerSidecarPort,
                    rendererId = rendererId,
                    sourceIndex = sourceIndex,
                    action = action,
                    paramsJson = params
                ).getOrNull()
            }
        }
    }

    private fun resolveSource(
        luaScript: String?,
        originalUrl: String?,
        quality: String,
        sourceIndex: Int,
        playerSidecarPort: Long?,
        rendererId: String?
    ): Either<DownloadError, ResolvedDownloadSource> {
        // Both the script and the original URL must be non-blank before any parse is attempted.
        if (luaScript.isNullOrBlank() || originalUrl.isNullOrBlank()) {
            // 缺少 Lua 脚本或原始 URL 时无法完成下载解析
            return DownloadError.SourceUnavailable.left()
        }
        // A null bridge result is mapped to an empty string, because serverSign must return a
        // non-null value. Any parse failure is reported as SourceUnavailable, and its detail is
        // dropped.
        val parsed = playUrlResolveUseCase(
            parseScript = luaScript,
            playUrl = originalUrl,
            playIndex = sourceIndex,
            serverSign = createSignBridge(playerSidecarPort, rendererId, sourceIndex)
                ?.let { bridge -> { action: String, params: String -> bridge(action, params).orEmpty() } }
        ).getOrElse { return DownloadError.SourceUnavailable.left() }
        val candidate = when (parsed) {
            is ParsedPlayResult.SingleUrl ->
                ResolvedDownloadSource(parsed.playUrl, parsed.headers)
            is ParsedPlayResult.MultiQuality -> {
                // With quality "HD" and codes [sd, hd], hd is chosen. With a blank or unmatched
                // quality, the first entry is used.
                val selected = parsed.qualities.firstOrNull { candidate ->
                    !quality.isNullOrBlank() && candidate.quality.code.equals(quality, true)
                } ?: parsed.qualities.firstOrNull()
                // An empty quality list gives an empty URL, which checkedDownloadUrl then rejects
                // as SourceUnavailable.
                ResolvedDownloadSource(selected?.playUrl.orEmpty(), parsed.headers)
            }
        }
        // The parsed URL goes through the same trim and shape check as a stored URL.
        return checkedDownloadUrl(candidate.url).map { checkedUrl ->
            candidate.copy(url = checkedUrl)
        }
    }
}

/**
 * Batch entry: like the download entry, the quality code picks the stream and the first source
 * index is used; the episode, its duration and the error hint of a retry do not change the parse.
 */
@Suppress("UNUSED_PARAMETER", "EXTENSION_SHADOWED_BY_MEMBER")
fun DownloadClientParseResolver.resolveCredential(
    credential: BatchDownloadCredential,
    qualityCode: String,
    episodeNum: Int,
    durationSec: Long?,
    errorHint: String?,
): Either<DownloadError, BatchDownloadCredential> =
    resolveCredential(credential, quality = qualityCode, sourceIndex = 0, playerSidecarPort = null, rendererId = null)
