/*
 * Turns a catalog episode into a ResolvedPlaySource: a list of quality options plus the media to
 * start with, drawn from the on-disk cache and the remote playback service. The work runs in two
 * steps. First, prepareInternal either answers straight from the local cache or fetches the remote
 * quality list. Then resolvePreparedInternal trades the chosen quality for a play URL through an
 * exchange call and, for script-based results, a Lua run whose sign requests go through a blocking
 * bridge. Unless remote play is forced, enrichWithLocal then matches each remote option against
 * the cache and purges cache records whose files are gone. Errors travel as Either values, and the
 * first raised error ends the chain.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.videodownload.PlaybackSource
import com.yy.myuko.core.platform.LogRedact
import com.yy.myuko.core.platform.Platform
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.cache.usecase.GetLocalEpisodeCacheUseCase
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ExchangeResult
import com.yy.myuko.shared.domain.playback.model.InjectedHttp
import com.yy.myuko.shared.domain.playback.model.ParsedPlayResult
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.PlayMode
import com.yy.myuko.shared.domain.playback.model.QualityListResult
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.model.toPlayable
import com.yy.myuko.shared.domain.video.model.VideoIdParser
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Resolves a full [ResolvedPlaySource]: available quality options (local short-circuit + remote) and
 * the initial playable media (local preferred over remote HTTP).
 *
 * Two-phase form: [prepare] (local catalog/repo) → [QualityListResult] / [PreparedPlaySource.Ready];
 * then [resolvePrepared] for Lua + [enrichWithLocal]. [invoke] runs both.
 */
open class ResolvePlaySourceUseCase(
    private val qualitySelectionHelper: QualitySelectionHelper,
    private val playUrlResolveUseCase: PlayUrlResolveUseCase,
    private val playbackResolveRepository: PlaybackResolveRepository,
    private val getLocalEpisodeCache: GetLocalEpisodeCacheUseCase,
    private val cachedPlayRepository: CachedPlayRepository,
) {
    /**
     * Whether plain local (on-disk) playback is supported; true only on Android.
     */
    open val plainLocalPlaybackSupported: Boolean = currentPlatform() is Platform.Android

    /**
     * Shared by the local short-circuit, the inject fallback, the Lua result dump and the cache
     * lookup lines; most messages are built lazily inside lambdas.
     */
    private val logger = thisLogger()

    /**
     * Debug seam for faked resolve modes; empty by default.
     */
    private var debugFakeResolveModes: () -> Set<Any> = { emptySet() }

    /**
     * A remote play URL with the headers to request it with.
     */
    data class RemoteEndpoint(
        val url: String,
        val headers: Map<String, String> = emptyMap(),
        val isTrial: Boolean = false,
    )

    /**
     * Pairs the endpoint with the parse mode that produced it; resolveFromRemote copies that mode
     * onto every quality option, not only the selected one.
     */
    data class ClientInjectResolution(
        val endpoint: RemoteEndpoint,
        val parseMode: ResolvedParseMode,
    )

    /**
     * All available qualities in result; initial [ResolvedPlaySource.playable] uses local when the
     * selected quality is cached.
     */
    open suspend operator fun invoke(
        catalog: PlayCatalog,
        key: EpisodeKey,
        preferredQuality: VideoQuality? = null,
        forceRealRemote: Boolean = false,
        host: String? = null,
        cookie: String? = null,
        allowAccelerateFallback: Boolean = true,
    ): Either<PlaybackError, ResolvedPlaySource> = either {
        /**
         * If prepare already yields a Ready source, resolvePrepared hands it back unchanged, so no
         * exchange or Lua run happens for a local short-circuit.
         */
        val prepared = prepare(catalog, key, preferredQuality, forceRealRemote).bind()
        /**
         * Runs only when prepare succeeded; a raised error from either step becomes the Left of
         * this either block.
         */
        resolvePrepared(
            prepared, catalog, key, preferredQuality,
            forceRealRemote, host, cookie, allowAccelerateFallback,
        ).bind()
    }

    /**
     * Passes a null request kind, which separates this path from invokeForCast, whose kind reaches
     * both getQualities and exchange.
     */
    open suspend fun prepare(
        catalog: PlayCatalog,
        key: EpisodeKey,
        preferredQuality: VideoQuality?,
        forceRealRemote: Boolean,
    ): Either<PlaybackError, PreparedPlaySource> =
        prepareInternal(catalog, key, preferredQuality, forceRealRemote, null)

    /**
     * The order of checks decides the source. A local-only player ends here. Next, an unforced
     * call tries the cache with presentDownloads false. Only then is the remote quality list
     * fetched. A remote failure tries the cache once more with presentDownloads true.
     */
    private suspend fun prepareInternal(
        catalog: PlayCatalog,
        key: EpisodeKey,
        preferredQuality: VideoQuality?,
        forceRealRemote: Boolean,
        remoteRequestKind: String?,
    ): Either<PlaybackError, PreparedPlaySource> = either {
        // A player or episode missing from the catalog raises before any cache or network access.
        val player = catalog.getPlayerOrError(key.playerCode).bind()
        val episode = catalog.getEpisodeOrError(key.playerCode, key.episodeName).bind()

        // 本地独有源：只能走本地缓存，没有在线兜底；走不通直接失败。
        if (player.isLocalOnly) {
            // A local-only player has no remote route, so forcing remote fails at once instead of
            // falling through to getQualities.
            if (forceRealRemote) {
                raise(PlaybackError.Load.LocalSourceFailed(-1L, "本地独有源无在线兜底"))
            }
            // Unlike the unforced short-circuit below, this lookup passes presentDownloads true,
            // and a null result is a hard failure.
            val local = tryResolveLocalOnly(key, episode.episodeNum, preferredQuality, presentDownloads = true)
                ?: raise(PlaybackError.Load.LocalSourceFailed(-1L, "本地缓存不可用: " + episode.episodeName, true))
            return@either PreparedPlaySource.Ready(local)
        }

        // 非强制远程时，本地可播则直接短路。
        if (!forceRealRemote) {
            // A null result here is not an error; it only means the remote quality list is fetched
            // next.
            tryResolveLocalOnly(key, episode.episodeNum, preferredQuality, presentDownloads = false)?.let {
                return@either PreparedPlaySource.Ready(it)
            }
        }

        // remoteRequestKind is null for invoke and prepare, and the cast kind for invokeForCast.
        val remoteResult = playbackResolveRepository.getQualities(
            key.videoId,
            key.playerCode,
            episode.episodeNum,
            remoteRequestKind,
        )
        // The fold runs inside the either block, so raise in either branch ends prepareInternal,
        // and the branch value becomes its Right result.
        remoteResult.fold(
            ifLeft = { remoteError ->
                if (forceRealRemote) raise(remoteError)
                // 远程失败时回落到本地缓存，本地也没有则返回远程错误。
                val localFallback = tryResolveLocalOnly(
                    key, episode.episodeNum, preferredQuality, presentDownloads = true,
                ) ?: raise(remoteError)
                PreparedPlaySource.Ready(localFallback)
            },
            ifRight = { qualityResult ->
                if (qualityResult.qualities.isEmpty()) {
                    // An empty remote list is rejected here, so resolveFromRemote is never handed
                    // an empty quality list from this path.
                    raise(PlaybackError.Quality.NoAvailable)
                }
                PreparedPlaySource.Remote(qualityResult)
            },
        )
    }

    open suspend fun resolvePrepared(
        prepared: PreparedPlaySource,
        catalog: PlayCatalog,
        key: EpisodeKey,
        preferredQuality: VideoQuality? = null,
        forceRealRemote: Boolean = false,
        host: String? = null,
        cookie: String? = null,
        allowAccelerateFallback: Boolean = true,
    ): Either<PlaybackError, ResolvedPlaySource> =
        resolvePreparedInternal(prepared, catalog, key, preferredQuality, forceRealRemote, host, cookie, allowAccelerateFallback, null)

    /**
     * [resolvePrepared] in the playback machine's form: the exchange carries the ad gate's
     * [adToken] and [adSignature] (empty when there is none) and [allowServerPlaylist];
     * [skipLocal] plays the remote source even when the quality is cached.
     */
    open suspend fun resolvePrepared(
        preparation: PreparedPlaySource,
        catalog: PlayCatalog,
        episodeKey: EpisodeKey,
        quality: VideoQuality?,
        skipLocal: Boolean,
        allowServerPlaylist: Boolean,
        adToken: String?,
        adSignature: String?,
    ): Either<PlaybackError, ResolvedPlaySource> =
        resolvePreparedInternal(
            preparation, catalog, episodeKey, quality, skipLocal, null, null, true, null,
            adSignature.orEmpty(), adToken.orEmpty(), allowServerPlaylist,
        )

    /**
     * The first public resolvePrepared leaves the ad values empty and allowServerPlaylist true;
     * the machine overload maps skipLocal to forceRealRemote and leaves host, cookie and request
     * kind null.
     */
    private suspend fun resolvePreparedInternal(
        prepared: PreparedPlaySource,
        catalog: PlayCatalog,
        key: EpisodeKey,
        preferredQuality: VideoQuality?,
        forceRealRemote: Boolean,
        host: String?,
        cookie: String?,
        allowAccelerateFallback: Boolean,
        remoteRequestKind: String?,
        adSignature: String = "",
        adToken: String = "",
        allowServerPlaylist: Boolean = true,
    ): Either<PlaybackError, ResolvedPlaySource> = either {
        // A Ready source is returned as it is, skipping the exchange, the forced-remote rebuild
        // and local enrichment.
        val remotePrepared = when (prepared) {
            is PreparedPlaySource.Ready -> return@either prepared.source
            is PreparedPlaySource.Remote -> prepared
        }

        // The episode is looked up in the catalog again here and below, because a
        // PreparedPlaySource carries only the quality result, not the episode number.
        val result = resolveFromRemote(
            catalog,
            key,
            remotePrepared.qualityResult,
            preferredQuality,
            host,
            cookie,
            allowAccelerateFallback,
            remoteRequestKind,
            adSignature,
            adToken,
            allowServerPlaylist,
        ).bind()

        // A forced remote play skips enrichWithLocal, so no cache lookup, stale purge or outcome
        // logging happens and the selected option's resolved URL and headers play.
        if (forceRealRemote) {
            // Only the option at selectedQualityIndex holds the resolved URL; the others carry an
            // empty URL.
            val selected = result.qualityOptions[result.selectedQualityIndex]
            return@either result.copy(
                currentPlayable = Playable.Remote(selected.playUrl, selected.headers),
            )
        }
        // Needed because enrichWithLocal looks up the cache by episode number, not by name.
        val episode = catalog.getEpisodeOrError(key.playerCode, key.episodeName).bind()
        return@either enrichWithLocal(
            result, key, episode.episodeNum,
        )
    }

    private suspend fun resolveFromRemote(
        catalog: PlayCatalog,
        key: EpisodeKey,
        qualityResult: QualityListResult,
        preferredQuality: VideoQuality?,
        host: String?,
        cookie: String?,
        allowAccelerateFallback: Boolean,
        remoteRequestKind: String?,
        adSignature: String = "",
        adToken: String = "",
        allowServerPlaylist: Boolean = true,
    ): Either<PlaybackError, ResolvedPlaySource> = either {
        val videoId = key.videoId
        val playerCode = key.playerCode
        val episodeName = key.episodeName
        // Fails with the catalog's error if the episode vanished between prepare and resolve.
        val episode = catalog.getEpisodeOrError(playerCode, episodeName).bind()
        val episodeNum = episode.episodeNum
        coroutineScope {
            // 选出偏好档，换取播放地址后组装品质列表。
            val selectedIndex = qualitySelectionHelper.selectQualityIndex(qualityResult.qualities.map { ResolvedQualityOption(it, "") }, preferredQuality, null)
            val selectedQuality = qualityResult.qualities[selectedIndex]
            // Only the selected quality is exchanged, using the token from the earlier
            // getQualities call; adSignature precedes adToken here, matching the parameter order.
            val exchange = playbackResolveRepository.exchange(
                videoId, playerCode, episodeNum, selectedQuality.code,
                qualityResult.exchangeToken, adSignature, adToken, allowServerPlaylist, remoteRequestKind,
            ).bind()
            // A server-resolved URL plays as it is, a server playlist plays server side, and the
            // client kinds resolve through their scripts.
            val resolution = when (exchange) {
                is ExchangeResult.ClientInject -> resolveInjectedWithFallback(
                    exchange, selectedQuality.code, episodeNum, videoId, playerCode, host, cookie,
                ).bind()
                is ExchangeResult.ServerResolved ->
                    ClientInjectResolution(RemoteEndpoint(exchange.playUrl), ResolvedParseMode.Direct)
                is ExchangeResult.ServerPlaylistResolved -> ClientInjectResolution(
                    RemoteEndpoint(exchange.playlistUrl, isTrial = exchange.isTrial),
                    ResolvedParseMode.ServerSide,
                )
                is ExchangeResult.ClientParse -> ClientInjectResolution(
                    executeLuaResolve(
                        exchange.luaScript, exchange.originalUrl, selectedQuality.code,
                        episodeNum, videoId, playerCode, host, cookie,
                    ).bind(),
                    ResolvedParseMode.ClientScript,
                )
            }
            // With three qualities and selectedIndex 1, only option 1 gets the URL and headers;
            // options 0 and 2 get an empty URL and no headers. Every option shares the one parse
            // mode.
            val options = qualityResult.qualities.mapIndexed { index, videoQuality ->
                ResolvedQualityOption(
                    quality = videoQuality,
                    playUrl = if (index == selectedIndex) resolution.endpoint.url else "",
                    headers = if (index == selectedIndex) resolution.endpoint.headers else emptyMap(),
                    localSource = null,
                    localPartId = null,
                    parseMode = resolution.parseMode,
                )
            }
            // currentPlayable starts remote here; enrichWithLocal may replace it when the selected
            // quality is cached.
            ResolvedPlaySource(
                qualityOptions = options,
                selectedQualityIndex = selectedIndex,
                currentPlayable = Playable.Remote(resolution.endpoint.url, resolution.endpoint.headers),
            )
        }
    }

    /**
     * Try to build a fully-local [ResolvedPlaySource] from the cached entries of this episode and
     * player. Returns null when nothing is locally playable.
     */
    private suspend fun tryResolveLocalOnly(
        key: EpisodeKey,
        episodeNum: Int,
        preferredQuality: VideoQuality?,
        presentDownloads: Boolean,
    ): ResolvedPlaySource? {
        // The cache is keyed by the parsed video hash, so a videoId that does not parse disables
        // local playback entirely.
        val videoHash = VideoIdParser.parseOrNull(key.videoId) ?: run {
            logger.w { "解析本地播放源跳过：videoId 不是数字 videoId=${key.videoId}" }
            return null
        }
        // A cache read error is logged and treated like an empty cache, so the caller falls
        // through to the remote path or to its own error.
        val localAny = cachedPlayRepository.listCachesByVideo(videoHash).fold(
            ifLeft = { cacheError ->
                logger.w {
                    "解析本地播放源时读取缓存失败，降级为空列表: videoId=${key.videoId}, " +
                        "episodeNum=$episodeNum, error=$cacheError"
                }
                emptyList()
            },
            ifRight = { it },
        )
        // Entries must match this episode and player and pass isLocallyPlayable with the caller's
        // presentDownloads flag and the platform flag.
        val local = localAny.filter {
            it.episodeNum == episodeNum &&
                it.playerCode == key.playerCode &&
                isLocallyPlayable(it, presentDownloads, plainLocalPlaybackSupported)
        }
        // A null result means nothing is locally playable; callers treat it as no local source,
        // not as an error.
        if (local.isEmpty()) return null
        // Sorting by partId fixes the option order, and with it the fallback choice below.
        val options = local.sortedBy { it.partId }.map { cached ->
            ResolvedQualityOption(
                quality = cached.quality,
                playUrl = "",
                localSource = cached.playbackSource,
                localPartId = cached.partId,
                parseMode = ResolvedParseMode.Local,
            )
        }
        // Takes the first option whose quality matches the preferred code, else the last, which
        // has the highest partId. With partIds 3, 7 and 9 holding qualities A, B and C, preferring
        // B picks index 1; preferring D, or giving no preference, picks index 2.
        val selectedIndex = preferredQuality?.let { q ->
            options.indexOfFirst { it.quality.sameCodeAs(q) }
                .takeIf { it >= 0 }
                ?: (options.size - 1)
        } ?: (options.size - 1)
        // Every option here has an empty playUrl and a local source, so the playable comes from
        // the cached file.
        val playable = options[selectedIndex].toPlayable()
        logger.i {
            "resolve-out video=${key.videoId} ep=$episodeNum q=${options[selectedIndex].quality.code} " +
                "kind=${playable::class.simpleName} (local-short-circuit)"
        }
        return ResolvedPlaySource(
            qualityOptions = options,
            selectedQualityIndex = selectedIndex,
            currentPlayable = playable,
        )
    }

    /**
     * Same flow as invoke, but passes requestKind, "cast" by default, to prepareInternal and
     * resolvePreparedInternal so the remote calls can tell cast requests apart.
     */
    suspend fun invokeForCast(
        catalog: PlayCatalog,
        key: EpisodeKey,
        preferredQuality: VideoQuality? = null,
        forceRealRemote: Boolean = false,
        host: String? = null,
        cookie: String? = null,
        allowAccelerateFallback: Boolean = true,
        requestKind: String = "cast",
    ): Either<PlaybackError, ResolvedPlaySource> = either {
        val prepared = prepareInternal(
            catalog, key, preferredQuality, forceRealRemote, requestKind,
        ).bind()
        resolvePreparedInternal(
            prepared, catalog, key, preferredQuality,
            forceRealRemote, host, cookie, allowAccelerateFallback, requestKind,
        ).bind()
    }

    /**
     * Binds the platform flag so resolveLocalQuality can pass this with a function reference.
     */
    private fun localAvailability(source: PlaybackSource): LocalAvailability =
        localAvailabilityOf(source, plainLocalPlaybackSupported)

    /**
     * ClientInject fast path: runs the server-provided client script on the injected responses when
     * the format is eligible and every response body decoded losslessly. Otherwise, or when that
     * yields no URL, falls back to the fallback Lua script.
     */
    private suspend fun resolveInjectedWithFallback(
        injectData: ExchangeResult.ClientInject,
        qualityCode: String,
        episodeNum: Int,
        videoId: String,
        playerCode: String,
        host: String?,
        cookie: String?,
    ): Either<PlaybackError, ClientInjectResolution> {
        // Both checks must pass before the client script runs; failing either goes straight to the
        // fallback script.
        val safeFormat = PlayMode.injectEligibleFormat(injectData.format)
        // An empty injected list counts as lossless, since all is true on an empty list.
        val lossless = injectData.injectedHttp.all { it.bodyDecodedWithoutLoss }
        val injected = if (safeFormat && lossless) {
            // getOrNull drops the script's error, so any failure here leads to the fallback rather
            // than to an error result.
            executeLuaResolve(
                injectData.clientScript,
                injectData.originalUrl,
                qualityCode,
                episodeNum,
                videoId,
                playerCode,
                host,
                cookie,
                injectData.injectedHttp,
            ).getOrNull()
        } else {
            null
        }
        // A blank URL counts as a failure, like a null result.
        if (injected != null && injected.url.isNotBlank()) {
            return Either.Right(ClientInjectResolution(injected, ResolvedParseMode.ClientInject))
        }
        // The first failing check gives the logged reason; a script error and a blank URL both
        // fall under the last branch.
        val reason = when {
            !safeFormat -> "格式不支持注入"
            !lossless -> "响应体无法无损还原"
            else -> "注入执行失败"
        }
        logger.w { "inject-resolve $reason，回落旧 Lua: video=$videoId ep=$episodeNum code=$playerCode" }
        // Passing null injected HTTP makes injectedSignResult return null, so every sign request
        // in the fallback goes to the repository.
        return executeLuaResolve(
            injectData.fallbackLuaScript,
            injectData.originalUrl,
            qualityCode,
            episodeNum,
            videoId,
            playerCode,
            host,
            cookie,
            null,
        ).map { ClientInjectResolution(it, ResolvedParseMode.ClientScript) }
    }

    /**
     * Runs a Lua play-URL resolve. The sign bridge answers the script's sign requests, from the
     * injected HTTP responses when possible, otherwise through the repository; a failure recorded
     * by the bridge takes precedence over the parse result.
     */
    private suspend fun executeLuaResolve(
        clientLuaCode: String,
        urlHashOverride: String,
        qualityCode: String,
        episodeNum: Int,
        videoId: String,
        playerCode: String,
        host: String? = null,
        cookie: String? = null,
        injectedHttpGiven: List<InjectedHttp>? = null,
    ): Either<PlaybackError, RemoteEndpoint> {
        // The bridge lambda captures this variable and writes to it; a later sign failure
        // overwrites an earlier one, so only the last is returned.
        var failure: PlaybackError? = null
        // Captured in the caller's coroutine, because runBlocking inside the bridge starts a fresh
        // context that would otherwise lose the diagnostic session.
        val playSession = currentPlaybackDiagnosticSessionElement()
        // The script calls this synchronously, so runBlocking blocks the script's thread until the
        // answer is ready. A failed repository sign returns an empty string to the script and
        // records the error.
        val signBridge: (String, String) -> String = { action, params ->
            runBlocking {
                // 阻塞桥接会离开调用方协程上下文，带上当前诊断会话。
                withContext(playSession ?: EmptyCoroutineContext) {
                    // An injected answer, when available, avoids a network sign call; the
                    // repository call gets empty strings for its last two arguments.
                    injectedSignResult(action, params, injectedHttpGiven)
                        ?: playbackResolveRepository.sign(
                            videoId, playerCode, episodeNum, qualityCode, params, "", "",
                        ).fold(
                            ifLeft = { error ->
                                failure = error
                                ""
                            },
                            ifRight = { it.toString() },
                        )
                }
            }
        }

        // The sign bridge may run several times during this call, and the failure variable is read
        // only after it returns.
        val result = playUrlResolveUseCase.invoke(
            clientLuaCode,
            urlHashOverride,
            qualityCode,
            episodeNum,
            signBridge,
            injectedHttpGiven,
        )
        // signBridge 内记录的失败优先返回。
        failure?.let { return Either.Left(it) }
        // A Left from the parser is returned as it is; a recorded sign failure was already
        // returned above.
        return when (result) {
            is Either.Right -> {
                val parseResult = result.value
                // The parse result goes through LogRedact before logging.
                logger.d { "luaResult: ${LogRedact.text(parseResult.toString())}" }
                // SingleUrl = 解析器取不到品质列表 → 取单链。
                // MultiQuality = 解析器返回品质列表, 按所选档匹配, 没有则取第一条。
                val endpoint = when (parseResult) {
                    is ParsedPlayResult.SingleUrl -> RemoteEndpoint(
                        url = parseResult.playUrl,
                        headers = parseResult.headers,
                    )
                    is ParsedPlayResult.MultiQuality -> {
                        // Matches ignoring case, so code "hd" picks an entry with code "HD"; with
                        // no match it takes the first entry, and with an empty list the URL
                        // becomes an empty string.
                        val picked = parseResult.qualities.firstOrNull {
                            it.quality.code.equals(qualityCode, ignoreCase = true)
                        } ?: parseResult.qualities.firstOrNull()
                        // Headers come from the parse result as a whole, not from the picked
                        // quality entry.
                        RemoteEndpoint(
                            url = picked?.playUrl ?: "",
                            headers = parseResult.headers,
                        )
                    }
                }
                // An empty URL from MultiQuality still counts as success here;
                // resolveInjectedWithFallback is what treats a blank URL as a failure.
                Either.Right(endpoint)
            }
            is Either.Left -> result
        }
    }

    /**
     * Answers a `get_api_url` sign request from the single lossless GET among the injected
     * responses, as JSON with `api_url`, `is_new_api` and optional `headers`.
     */
    private fun injectedSignResult(
        action: String,
        params: String,
        injectedHttp: List<InjectedHttp>?,
    ): String? {
        // Any other action, or a missing injected list, defers the request to the repository.
        if (!action.equals("get_api_url", ignoreCase = true) || injectedHttp == null) return null
        // Zero GETs or two or more GETs both defer to the repository.
        val gets = injectedHttp.filter { it.method.equals("GET", ignoreCase = true) }
        if (gets.size != 1) return null
        // The sole GET must also be lossless and have a URL, or the request defers.
        val http = gets.singleOrNull { it.bodyDecodedWithoutLoss && !it.url.isBlank() } ?: return null
        // For params "new-1" is_new_api is true; for params "1" it is false.
        val isNewApi = params.startsWith("new-")
        // For URL u, params "new-1" and no headers, the result is
        // {"api_url":"u","is_new_api":true}.
        val builder = StringBuilder("{\"api_url\":")
        // Encoding through JsonPrimitive escapes quotes and backslashes in the URL; the literal
        // keys need no escaping.
        builder.append(Json.encodeToString(JsonElement.serializer(), JsonPrimitive(http.url)))
        builder.append(",\"is_new_api\":")
        builder.append(if (isNewApi) "true" else "false")
        // The headers key appears only when the injected response has headers.
        if (http.headers.isNotEmpty()) {
            builder.append(",\"headers\":")
            val headersObject = JsonObject(http.headers.mapValues { JsonPrimitive(it.value) })
            builder.append(Json.encodeToString(JsonElement.serializer(), headersObject))
        }
        return builder.append('}').toString()
    }

    // ── Local data access ──────────────────────────────────────────────────

    private fun localLookupLine(
        key: EpisodeKey,
        episodeNum: Int,
        quality: VideoQuality,
        entry: CachedEpisodeEntry?,
        source: PlaybackSource?,
        availability: LocalAvailability?,
    ): String {
        // Shared by every branch, so each lookup line carries video, episode, quality and player.
        val base = "video=${key.videoId} ep=$episodeNum q=${quality.code} player=${key.playerCode}"
        // The checks run in this order and the first match gives the reason, so an entry with no
        // source is reported as not-completed even if it is also incomplete.
        if (entry == null) {
            return "cache-miss  $base reason=no-entry"
        }
        if (source == null) {
            return "cache-miss  $base reason=not-completed partId=${entry.partId} status=${entry.status}"
        }
        if (availability == LocalAvailability.MISSING_FILE) {
            return "cache-miss  $base reason=file-missing partId=${entry.partId} kind=${source::class.simpleName}"
        }
        if (availability == LocalAvailability.UNSUPPORTED_PLATFORM) {
            return "cache-miss  $base reason=unsupported-platform partId=${entry.partId} kind=${source::class.simpleName}"
        }
        // Reached only when the file exists and the platform is supported; the count is the number
        // of missing segment indices.
        if (entry.isIncomplete) {
            return "cache-miss  $base reason=incomplete partId=${entry.partId} missingSegments=${entry.missingSegmentIndices.size}"
        }
        return "cache-hit   $base partId=${entry.partId} kind=${source::class.simpleName}"
    }

    /**
     * Adds to the outcome line, for remote plays only, a debug dump of every cache entry for the
     * video across all episodes and players.
     */
    private suspend fun logResolveOutcome(
        key: EpisodeKey,
        episodeNum: Int,
        selectedQuality: ResolvedQualityOption,
        playable: Playable,
    ) {
        logger.i {
            "resolve-out video=${key.videoId} ep=$episodeNum q=${selectedQuality.quality.code} " +
                "kind=${playable::class.simpleName}"
        }
        if (playable !is Playable.Remote) return
        // A non-numeric videoId skips the probe silently, since there is no hash to look up.
        val videoHash = VideoIdParser.parseOrNull(key.videoId) ?: return
        // A cache read error only shortens the probe to an empty list; it never affects the
        // already chosen playable.
        val localAny = cachedPlayRepository.listCachesByVideo(videoHash).fold(
            ifLeft = { error ->
                logger.w {
                    "记录远端播放降级信息时读取缓存失败: videoId=${key.videoId}, " +
                        "episodeNum=$episodeNum, error=$error"
                }
                emptyList()
            },
            ifRight = { it },
        )
        // Each entry shows episode, quality code, player and status.
        logger.d {
            if (localAny.isEmpty()) {
                "cache-probe video=${key.videoId} parts=[]"
            } else {
                localAny.joinToString(
                    prefix = "cache-probe video=${key.videoId} parts=[",
                    postfix = "]",
                    transform = { item ->
                        "(ep=${item.episodeNum},q=${item.quality.code},player=${item.playerCode},status=${item.status})"
                    },
                )
            }
        }
    }

    /**
     * Checks each option against the cache on its own but keeps selectedQualityIndex, so a cached
     * non-selected quality does not change the starting choice.
     */
    private suspend fun enrichWithLocal(
        base: ResolvedPlaySource,
        key: EpisodeKey,
        episodeNum: Int,
    ): ResolvedPlaySource {
        val enrichedOptions = base.qualityOptions.map { option ->
            resolveLocalQuality(option, key, episodeNum)
        }
        val selected = enrichedOptions[base.selectedQualityIndex]
        // Built from the enriched option, so a local source attached for the selected quality can
        // replace the remote playable that resolveFromRemote set.
        val playable = selected.toPlayable()
        logResolveOutcome(key, episodeNum, selected, playable)
        return base.copy(
            qualityOptions = enrichedOptions,
            currentPlayable = playable,
        )
    }

    /**
     * Keeps the option's remote URL and headers and only adds the local source and part id, so the
     * option then holds both a remote and a local route.
     */
    private suspend fun resolveLocalQuality(
        option: ResolvedQualityOption,
        key: EpisodeKey,
        episodeNum: Int,
    ): ResolvedQualityOption {
        // A non-numeric videoId leaves the option as it is, with no lookup and no purge.
        val videoHash = VideoIdParser.parseOrNull(key.videoId) ?: return option
        val local = getLocalEpisodeCache.invoke(
            videoHash,
            episodeNum,
            option.quality,
            key.playerCode,
        )
        val source = local?.playbackSource
        // A null source gives a null availability, which passes neither the purge check nor the
        // acceptance check below.
        val availability = source?.let(::localAvailability)
        logger.d {
            localLookupLine(key, episodeNum, option.quality, local, source, availability)
        }
        // 缓存记录还在但文件已丢失：清掉这条过期记录。
        if (local != null && availability == LocalAvailability.MISSING_FILE) {
            // Purge errors are only logged; the option is left remote either way, because
            // MISSING_FILE fails the check below.
            runCatching { cachedPlayRepository.purgeStale(local.partId) }
                .onFailure { error ->
                    logger.w { "purge stale-entry partId=${local.partId} failed: ${error.message}" }
                }
                .onSuccess {
                    logger.i { "purge stale-entry partId=${local.partId} reason=file-missing dao-only" }
                }
        }
        // Only an available and complete cached part is attached; an incomplete one leaves the
        // option remote.
        if (local != null && availability == LocalAvailability.AVAILABLE && !local.isIncomplete) {
            return option.copy(
                localSource = source,
                localPartId = local.partId,
            )
        }
        return option
    }
}

/**
 * [ResolvePlaySourceUseCase.prepare] in the form the playback machine's source attempts call it:
 * [forgetRejectedLink] forces a real remote prepare, so a link rejected earlier is not taken again
 * from the local short-circuit.
 */
suspend fun ResolvePlaySourceUseCase.prepare(
    catalog: PlayCatalog,
    episode: EpisodeKey,
    identityQuality: VideoQuality?,
    forgetRejectedLink: Boolean,
): Either<PlaybackError, PreparedPlaySource> = prepare(catalog, episode, identityQuality, forgetRejectedLink)
