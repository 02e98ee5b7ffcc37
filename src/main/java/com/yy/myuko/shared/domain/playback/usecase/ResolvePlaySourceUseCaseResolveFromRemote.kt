/*
 * Resolves a playable URL for one episode from a remote quality list. It picks a starting quality,
 * then gets that quality's URL by one of three routes: an injected client script with a fallback,
 * a Lua script already in the list, or a repository exchange whose result picks the route. It then
 * checks the URL and returns the list with only the chosen entry filled in. Every failure is
 * raised through the passed Raise context, which aborts the whole resolution.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.raise.Raise
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.PlayUrlShape
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ExchangeResult
import com.yy.myuko.shared.domain.playback.model.QualityListResult
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase.RemoteEndpoint

/**
 * Extension on the use case so it can reach its quality helper, repository and script runners. A
 * list with no usable index raises Quality.NoAvailable rather than returning.
 */
private suspend fun ResolvePlaySourceUseCase.resolveFromRemoteSelection(
    qualityResult: QualityListResult,
    episodeKey: EpisodeKey,
    playbackScene: String,
    currentQuality: VideoQuality?,
    raise: Raise<PlaybackError>,
    episodeNum: Int,
    videoId: String,
    playerCode: String,
    adSignature: String,
    adToken: String,
    allowServerPlaylist: Boolean,
): ResolvedPlaySource {
    // Options are built by mapping qualities one to one, so an index into qualityOptions also
    // indexes qualityResult.qualities. Each starts with an empty URL, and only the chosen index is
    // given a real one below.
    val qualityOptions = qualityResult.qualities.map { quality ->
        ResolvedQualityOption(quality = quality, url = "")
    }
    val initialPreferredQuality =
        qualitySelectionHelper.getPreferredQuality(episodeKey.videoId)
    // Only in the "cast" scene is the current quality kept exactly. A negative result from the
    // exact match becomes null, so the normal selection below runs instead.
    val preserveQualityIndex = if (playbackScene == "cast" && currentQuality != null) {
        qualitySelectionHelper.selectQualityIndexExact(qualityOptions, currentQuality)
            .takeIf { index -> index >= 0 }
    } else {
        null
    }
    // Matched by code through sameCodeAs. It is null when there is no current quality or when no
    // option shares its code.
    val currentQualityOption = currentQuality?.let { seriesQuality ->
        qualityOptions.firstOrNull { option -> option.quality.sameCodeAs(seriesQuality) }
    }
    // The preserved cast index wins. Otherwise the helper weighs the stored preference, the
    // matched current option and the tenant default, with selection run as a VIP user.
    val initialQualityIndex = preserveQualityIndex ?: qualitySelectionHelper.selectQualityIndex(
        qualityOptions = qualityOptions,
        preferredQuality = initialPreferredQuality,
        seriesQuality = currentQualityOption,
        isVipUser = true,
        tenantDefaultQuality = qualitySelectionHelper.tenantDefaultQuality(),
    )
    // Any index outside the list, such as -1 or 3 with three options, raises here. This keeps the
    // qualities[initialQualityIndex] lookups below inside bounds.
    if (initialQualityIndex !in qualityOptions.indices) raise.raise(PlaybackError.Quality.NoAvailable)
    // The too-heavy note is computed only when the choice came from preference, not from cast
    // preservation or a matched current quality.
    val tooHeavySkippedFrom = if (preserveQualityIndex == null && currentQualityOption == null) {
        qualitySelectionHelper.tooHeavyPreferenceSkipped(qualityOptions, initialPreferredQuality, initialQualityIndex)
    } else {
        null
    }
    val injectSourceQuality = qualityResult.qualities[initialQualityIndex].code
    val endpoint: RemoteEndpoint
    val parseMode: ResolvedParseMode
    // Stays 0 unless an exchange result supplies a lifetime in seconds.
    var urlExpiresInSeconds = 0L
    // Stays null for direct client-side paths unless the inject mode actually applies
    var urlExpiryDeadlineMs: Long? = null
    when {
        // Inject mode needs a non-blank script, original URL and fallback Lua script. A missing or
        // blank one raises ParseFailed before any script runs.
        qualityResult.playMode == "v2_client_inject" -> {
            val injectedScript = qualityResult.clientScript?.takeIf { script -> script.isNotBlank() }
                ?: raise.raise(PlaybackError.Load.ParseFailed("注入模式未返回极简脚本"))
            val injectOriginalUrl = qualityResult.originalUrl?.takeIf { url -> url.isNotBlank() }
                ?: raise.raise(PlaybackError.Load.ParseFailed("注入模式未返回原始 URL"))
            val fallbackScript = qualityResult.fallbackLuaScript?.takeIf { script -> script.isNotBlank() }
                ?: raise.raise(PlaybackError.Load.ParseFailed("注入模式未返回旧 Lua 兜底脚本"))
            val resolvedInject = resolveInjectedWithFallback(
                exchange = ExchangeResult.ClientInject(
                    clientScript = injectedScript,
                    injectUrl = injectOriginalUrl,
                    injectHttp = qualityResult.injectedHttp,
                    expiresIn = qualityResult.injectExpiresIn,
                    fallbackLuaScript = fallbackScript,
                    quality = injectSourceQuality,
                    format = qualityResult.injectFormat,
                ),
                sourceQuality = injectSourceQuality,
                episodeNum = episodeNum,
                videoId = videoId,
                playerCode = playerCode,
                adSignature = adSignature,
                adToken = adToken,
            )
            val resolved = with(raise) { resolvedInject.bind() }
            endpoint = resolved.endpoint
            parseMode = resolved.parseMode
            // The deadline is set only when the injected script itself resolved. If resolution
            // fell back to another mode, the deadline stays null.
            if (parseMode == ResolvedParseMode.ClientInject) {
                urlExpiryDeadlineMs = ResolvedPlaySource.urlExpiryDeadlineMs(
                    nowMs = currentTimeMillis(),
                    expiresInSeconds = qualityResult.injectExpiresIn,
                )
            }
        }
        // The list already carries a Lua script and URL, so no exchange call is made and no expiry
        // deadline is recorded.
        qualityResult.isClientParse && qualityResult.luaScript != null && qualityResult.originalUrl != null -> {
            endpoint = with(raise) {
                executeLuaResolve(
                    qualityResult.luaScript,
                    qualityResult.originalUrl,
                    injectSourceQuality,
                    episodeNum,
                    videoId,
                    playerCode,
                    adSignature,
                    adToken,
                ).bind()
            }
            parseMode = ResolvedParseMode.ClientScript
        }
        else -> {
            // Otherwise the repository exchange decides the route. A VipRequired error is enriched
            // before being raised: a blank quality is replaced with the chosen code, and the
            // chosen quality's requiredLevelId is used over the error's when present.
            when (
                val exchangeResult = with(raise) {
                    playbackResolveRepository
                        .exchange(
                            videoId = videoId,
                            playerCode = playerCode,
                            episodeNumber = episodeNum,
                            quality = injectSourceQuality,
                            exchangeToken = qualityResult.exchangeToken,
                            adSignature = adSignature,
                            adToken = adToken,
                            allowServerPlaylist = allowServerPlaylist,
                            scene = playbackScene,
                        ).mapLeft { error ->
                            when (error) {
                                is PlaybackError.Quality.VipRequired -> error.copy(
                                    quality = error.quality.takeIf { it.isNotBlank() } ?: injectSourceQuality,
                                    requiredLevelId = qualityResult.qualities[initialQualityIndex].requiredLevelId
                                        ?: error.requiredLevelId,
                                )

                                else -> error
                            }
                        }.bind()
                }
            ) {
                is ExchangeResult.ServerResolved -> {
                    // Server returned a direct URL, which is played as is.
                    endpoint = RemoteEndpoint(url = exchangeResult.playUrl)
                    parseMode = ResolvedParseMode.Direct
                    urlExpiresInSeconds = exchangeResult.expiresIn
                }

                is ExchangeResult.ServerPlaylistResolved -> {
                    // A server playlist also carries the trial flag, which is later copied onto
                    // the chosen option.
                    endpoint = RemoteEndpoint(
                        url = exchangeResult.playlistUrl,
                        isTrial = exchangeResult.isTrial,
                    )
                    parseMode = ResolvedParseMode.ServerSide
                    urlExpiresInSeconds = exchangeResult.expiresIn
                }

                is ExchangeResult.ClientParse -> {
                    // Exchange handed back a script, which is run locally. urlExpiresInSeconds
                    // stays 0 on this path.
                    endpoint = with(raise) {
                        executeLuaResolve(
                            exchangeResult.luaScript,
                            exchangeResult.originalUrl,
                            injectSourceQuality,
                            episodeNum,
                            videoId,
                            playerCode,
                            adSignature,
                            adToken,
                        ).bind()
                    }
                    parseMode = ResolvedParseMode.ClientScript
                }

                is ExchangeResult.ClientInject -> {
                    val resolvedInject = resolveInjectedWithFallback(
                        exchange = exchangeResult,
                        sourceQuality = injectSourceQuality,
                        episodeNum = episodeNum,
                        videoId = videoId,
                        playerCode = playerCode,
                        adSignature = adSignature,
                        adToken = adToken,
                    )
                    val resolved = with(raise) { resolvedInject.bind() }
                    endpoint = resolved.endpoint
                    parseMode = resolved.parseMode
                    // The inject lifetime is kept only if the injected script, not its fallback,
                    // produced the URL.
                    if (parseMode == ResolvedParseMode.ClientInject) {
                        urlExpiresInSeconds = exchangeResult.expiresIn
                    }
                }
            }
            // Runs for every exchange outcome, including those that left the lifetime at 0. This
            // is unlike the earlier branches, where the deadline can stay null.
            urlExpiryDeadlineMs = ResolvedPlaySource.urlExpiryDeadlineMs(
                nowMs = currentTimeMillis(),
                expiresInSeconds = urlExpiresInSeconds,
            )
        }
    }
    // A blank URL from any route is rejected before the shape check.
    if (endpoint.url.isBlank()) raise.raise(PlaybackError.Quality.InvalidPlayUrl)
    // Taken after resolution finishes, so resolvedAtMs marks when the URL was obtained, not when
    // the request started.
    val urlLoadedAtMs = currentTimeMillis()
    // The URL is checked against the parse mode's name. Any error returned is raised as is.
    PlayUrlShape.loadErrorOrNull(endpoint.url, parseMode.name)?.let { error -> raise.raise(error) }
    // Only the chosen option receives URL, headers, deadline, mode, trial flag and load time.
    // Other options keep their empty URLs.
    val updatedQualities = qualityOptions.mapIndexed { index, resolvedOption ->
        when (index) {
            initialQualityIndex -> resolvedOption.copy(
                url = endpoint.url,
                headers = endpoint.headers,
                urlExpiryDeadlineMs = urlExpiryDeadlineMs,
                parseMode = parseMode,
                isTrial = endpoint.isTrial,
                resolvedAtMs = urlLoadedAtMs,
            )

            else -> resolvedOption
        }
    }
    // Built from the same endpoint, so the player starts on exactly the URL and headers stored for
    // the chosen option.
    val resolvedPlayable = Playable.Remote(
        url = endpoint.url,
        headers = endpoint.headers,
    )
    // currentQualityIndex is the index already validated above, pointing at the single resolved
    // option.
    return ResolvedPlaySource(
        qualities = updatedQualities,
        currentQualityIndex = initialQualityIndex,
        resolvedPlayable = resolvedPlayable,
        tooHeavyQualitySkippedFrom = tooHeavySkippedFrom,
    )
}
