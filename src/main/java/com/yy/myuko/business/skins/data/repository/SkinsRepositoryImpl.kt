/*
 * Keeps the current skin, the per-mode server default skins, the home and page templates and the
 * theme list as StateFlows, filling them from local settings and a remote API. A skin is adopted
 * only after cacheManager preloads its resources successfully; only then is it saved to
 * skinsSettings and its id stored as current. restoreAndRefresh and refreshCurrentSkins both end
 * in refreshFromRemote. That method asks uiConfigFetchVersion whether to fetch the full config and
 * at which version, applies templates, themes and fonts first, then picks and preloads a skin.
 * loadSkins and switchSkins prefer the locally cached skin and repair or replace it from the
 * remote source.
 */
package com.yy.myuko.business.skins.data.repository

import com.yy.myuko.business.skins.cache.SkinsCacheManager
import com.yy.myuko.business.skins.cache.missingRequiredResourceFields
import com.yy.myuko.business.skins.data.api.SkinsApi
import com.yy.myuko.business.skins.data.api.UiClientInfoProvider
import com.yy.myuko.business.skins.data.api.currentOrNull
import com.yy.myuko.business.skins.data.local.HomeTemplateAcceptor
import com.yy.myuko.business.skins.data.local.HomeTemplateStore
import com.yy.myuko.business.skins.data.local.PageTemplateStore
import com.yy.myuko.business.skins.data.local.SkinsSettings
import com.yy.myuko.business.skins.data.models.PageTemplate
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.SkinsDarkMode
import com.yy.myuko.business.skins.data.models.ThemeConfig
import com.yy.myuko.business.skins.font.FontsManager
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Skins仓库实现（Repository Pattern）
 * 预加载策略：服务器下发 → 预加载资源 → 校验通过 → 应用皮肤
 */
class SkinsRepositoryImpl(
    private val skinsSettings: SkinsSettings,
    private val remoteSource: SkinsApi,
    private val cacheManager: SkinsCacheManager,
    private val fontsManager: FontsManager,
    acceptor: HomeTemplateAcceptor?,
    provider: UiClientInfoProvider?
) {
    private val logger = logger("SkinsRepositoryImpl")

    /**
     * 当前主题（StateFlow）
     */
    private val _currenSkins = MutableStateFlow<SkinsConfig?>(null)
    /**
     * Starts as null, meaning no skin is applied; callers only get a read-only view.
     */
    val currentSkins: Flow<SkinsConfig?> = _currenSkins.asStateFlow()

    /**
     * 按模式(亮/暗)的服务端默认皮肤。值为服务器下发且本地预加载校验通过的 SkinsConfig;
     * 本轮未选出的模式沿用上轮配置,都没有则该模式缺省。
     */
    private val _serverDefaultsByMode = MutableStateFlow<Map<ActualDarkMode, SkinsConfig>>(emptyMap())
    /**
     * Holds at most two entries, Light and Dark, rebuilt at the end of each full refresh that
     * reaches skin selection.
     */
    val serverDefaultsByMode: StateFlow<Map<ActualDarkMode, SkinsConfig>> =
        _serverDefaultsByMode.asStateFlow()

    /**
     * 首页模板镜像仓:按 templateVersion 判定是否过期,全量刷新时 apply 服务端下发的首页模板。
     * 复用 SkinsSettings 的存储;客户端 fingerprint 取自当前 UiClientInfo。
     */
    private val homeTemplateStore = HomeTemplateStore(skinsSettings, acceptor) {
        // The fingerprint is read through this lambda rather than once at construction, so each
        // invocation sees the provider's value at that moment.
        currentOrNull(provider)?.fingerprint
    }

    /**
     * 首页完整模板 JSON 原文,无则 null;全量刷新时更新。
     */
    private val _homeTemplate = MutableStateFlow<String?>(null)
    /**
     * Not restored at construction and stays null until the first full refresh;
     * homeTemplateStore.apply receives the previous value to decide the new one.
     */
    val homeTemplate: StateFlow<String?> = _homeTemplate.asStateFlow()

    /** 页面模板镜像仓:本地缓存 + 全量刷新时更新 */
    private val pageTemplateStore = PageTemplateStore(skinsSettings)

    /** 页面模板映射(page_id→template):冷启动从本地缓存初始化,全量刷新时更新。 */
    private val _pageTemplates =
        MutableStateFlow<Map<String, PageTemplate>>(pageTemplateStore.restore())
    /**
     * restore() runs synchronously in the constructor, so cached page templates are available
     * before any network call.
     */
    val pageTemplates: StateFlow<Map<String, PageTemplate>> = _pageTemplates.asStateFlow()

    /** 服务端下发的主题列表;冷启动为空,全量刷新时更新。 */
    private val _themes = MutableStateFlow<List<ThemeConfig>>(emptyList())
    /**
     * Replaced wholesale on each full fetch, including with an empty list if the server sends
     * none.
     */
    val themes: StateFlow<List<ThemeConfig>> = _themes.asStateFlow()

    /** 获取皮肤列表 */
    suspend fun getSkinsList(): Result<List<SkinsConfig>> =
        remoteSource.fetchSkinsList()

    /** 加载 Skins 配置（决定是否采用本地） */
    suspend fun loadSkins(skinsId: String, forceRefresh: Boolean): Result<SkinsConfig> {
        // Any exception inside, including a failed remote fetch or preload, becomes a failed
        // Result instead of propagating.
        val result = runCatching {
            logger.d { "加载主题: $skinsId, 强制刷新: $forceRefresh" }

            // forceRefresh skips the local copy entirely, so the skin is fetched, preloaded and
            // saved again.
            val localBundle = if (!forceRefresh) {
                skinsSettings.loadSkins(skinsId)?.also {
                    logger.d { "从本地缓存加载主题: ${it.skinsName}" }
                }
            } else null

            // 本地资源校验/修复失败时改走远端
            localBundle?.let { local ->
                if (verifyAndRepairSkinsResources(local).isSuccess) local else null
            } ?: run {
                // Reached when there is no local copy or its repair failed; a preload failure
                // throws before saveSkins, so a skin whose resources failed to load is not saved.
                remoteSource.fetchSkins(skinsId)
                    .getOrThrow()
                    .also { remote ->
                        cacheManager.preloadSkinsResources(remote)
                            .getOrThrow()
                        skinsSettings.saveSkins(remote)
                    }
            }
        }

        // Runs for both outcomes: a failure sets the current skin to null, while the stored
        // current id stays unchanged because setCurrentSkins only saves non-null skins.
        setCurrentSkins(result.getOrNull())
        return result
    }

    /**
     * 刷新当前主题：拉取远端并更新状态，失败时保持当前皮肤。
     */
    suspend fun refreshCurrentSkins(): Result<SkinsConfig?> = runCatching {
        // The inner runCatching swallows refresh errors after logging, so the outer Result is a
        // success carrying whatever skin is current, changed or not.
        runCatching { refreshFromRemote(skinsSettings.currentSkinsId) }
            .onFailure { e ->
                logger.w(e) { "皮肤实时刷新失败，保持当前皮肤: ${e.message}" }
            }
        _currenSkins.value
    }

    /**
     * Restores the saved skin from local settings first, then tries the remote refresh; a remote
     * failure leaves the local or null skin in place and still returns success.
     */
    suspend fun restoreAndRefresh(): Result<SkinsConfig?> = runCatching {
        val currentSkinsId = skinsSettings.currentSkinsId
        // 1. 本地先行兜底（零网络等待）
        currentSkinsId?.let { id ->
            skinsSettings.loadSkins(id)?.let { local ->
                val missing = local.missingRequiredResourceFields()
                // A skin missing required resource fields is not applied, so the current value
                // stays null and the UI falls back to its default.
                if (missing.isEmpty()) {
                    _currenSkins.value = local
                } else {
                    logger.w { "本地皮肤 ${local.skinsName}(${local.skinsId}) 必需资源结构不完整，不恢复(回落默认): 缺失字段: ${missing.joinToString()}" }
                }
            }
        }

        // 2. 远端校准（可能替换当前皮肤）
        runCatching { refreshFromRemote(currentSkinsId) }
            .onFailure { e ->
                logger.w(e) { "服务端主题刷新失败，保持本地/默认皮肤: ${e.message}" }
            }
        _currenSkins.value
    }

    /** 内部：按 ui 版本拉取远端全量配置并刷新状态/预加载/缓存 */
    private suspend fun refreshFromRemote(currentSkinsId: String?) {
        val localUiVersion = skinsSettings.uiVersion
        val versionReq = remoteSource.fetchUiVersion().getOrNull()
        // A failed version request yields null, so the remote version becomes -1; that never
        // satisfies the skip check in uiConfigFetchVersion, so a fetch always follows.
        val remoteUiVersion = versionReq?.uiVersion ?: -1
        val remoteTemplateTag = versionReq?.templateVersion
        // 首页模板是否需要回拉:按模板水位判定
        val templateStale = homeTemplateStore.isStale(remoteTemplateTag)
        // Read before fetching; the fifth argument below flags the case where an id is saved but
        // no skin was restored.
        val hasCurrentSkins = _currenSkins.value != null
        // 回拉判定:返回 null 表示跳过全量拉取,否则为要拉取的版本
        val fetchVersion = uiConfigFetchVersion(
            localUiVersion,
            remoteUiVersion,
            hasCurrentSkins,
            _currenSkins.value?.let { cacheManager.verifySkinsResources(it).isNotEmpty() } ?: false,
            !hasCurrentSkins && currentSkinsId != null,
            templateStale
        )
        // Example: local 5, remote 5, a current skin with no broken resources and a fresh template
        // gives null, so nothing is fetched; with remote 7 the same state gives 5.
        if (fetchVersion == null) {
            logger.d { "UI 主题本地版本未落后($localUiVersion >= $remoteUiVersion)，跳过全量拉取" }
            return
        }
        if (templateStale) logger.i { "home_template_store full fetch: templateVersion=$remoteTemplateTag" }
        // A failure throws here and propagates to the caller's runCatching, leaving every state
        // flow untouched.
        val config = remoteSource.fetchConfig(fetchVersion).getOrThrow()
        // 首页模板、页面模板、主题列表与字体先于皮肤分支更新,无新皮肤时也生效
        _homeTemplate.value = homeTemplateStore.apply(
            _homeTemplate.value,
            config.homeTemplate,
            config.templateVersion,
            config.notModified,
            remoteTemplateTag
        )
        // notModified is passed to both stores, which decide whether to keep the previous value.
        _pageTemplates.value = pageTemplateStore.apply(_pageTemplates.value, config.pageTemplates, config.notModified)
        _themes.value = config.themes
        fontsManager.mergeServerFonts(config.fonts)

        // Templates, themes and fonts above are already applied at this point, so an empty skin
        // list still updates them.
        if (config.skins.isEmpty()) {
            // 服务端无新下发也推进 uiVersion，避免反复全量拉取
            skinsSettings.saveUiVersion(config.uiVersion)
            logger.d { "服务端未下发皮肤(uiVersion=${config.uiVersion})，保持本地/默认" }
            return
        }

        // 优先当前皮肤，其次服务端默认皮肤；都没有则只推进 uiVersion
        val serverSkins = config.skins.firstOrNull { it.skinsId == currentSkinsId }
            ?: config.skins.firstOrNull { it.skinsId == config.defaultSkinId } ?: run {
                // Neither the current id nor the default id is in the list; the version is
                // advanced and the mode defaults are left as they were.
                skinsSettings.saveUiVersion(config.uiVersion)
                return
            }

        // 变更判定：本地无缓存或版本与服务端不同时强制重下载
        val localSkins = skinsSettings.loadSkins(serverSkins.skinsId)
        // A changed version is passed to preloadSkinsResources as its second argument, so cached
        // resources are downloaded again.
        val skinsVersionChanged = localSkins == null ||
                (localSkins.version != serverSkins.version)
        if (skinsVersionChanged) {
            logger.d {
                "皮肤版本变化(local=${localSkins?.version} -> remote=${serverSkins.version})," +
                        "强制重下资源并生效"
            }
        }

        // 更新
        val preloadOutcome = cacheManager.preloadSkinsResources(
            serverSkins,
            skinsVersionChanged
        )
        // Saving, applying and advancing uiVersion happen only together; on failure the old
        // version stays, so the next refresh fetches again.
        if (preloadOutcome.isSuccess) {
            skinsSettings.saveSkins(serverSkins)
            setCurrentSkins(serverSkins)
            // 仅资源下载+校验通过才推进 uiVersion，以便资源失败后下次重试
            skinsSettings.saveUiVersion(config.uiVersion)
        }
        // A failed preload does not return; the per-mode defaults below are still evaluated.
        preloadOutcome.exceptionOrNull()?.let {
            logger.w(it) {
                "服务端主题校验未通过，不切换，保留当前皮肤(${_currenSkins.value?.skinsName ?: "无，回落默认"})；" +
                        "uiVersion 不推进(本地=$localUiVersion, 下发=${config.uiVersion}): ${it.message}"
            }
        }

        // 按模式挑选服务端默认皮肤:指定 id → 全局默认且模式匹配 → 首个模式匹配者
        fun resolveModeDefault(
            digitsId: String?,
            mode: SkinsDarkMode
        ): SkinsConfig? = config.skins.firstOrNull { it.skinsId == digitsId }
            ?: config.skins.firstOrNull {
                // Example: if no skin matches defaultSkinIdDark and the skin with defaultSkinId
                // "x" has a supportedDarkMode that parses to Dark, "x" becomes the Dark default;
                // otherwise the first Dark skin in the list is used.
                it.skinsId == config.defaultSkinId && SkinsDarkMode.fromString(it.supportedDarkMode) == mode
            } ?: config.skins.firstOrNull { SkinsDarkMode.fromString(it.supportedDarkMode) == mode }

        val serverDefaultConfigLight = resolveModeDefault(config.defaultSkinIdLight, SkinsDarkMode.Light)
        val serverDefaultConfigDark = resolveModeDefault(config.defaultSkinIdDark, SkinsDarkMode.Dark)

        // 逐个预加载校验，与本次下发皮肤相同者复用其结果；通过者才可采用
        val serverDefaultCandidates = listOfNotNull(serverDefaultConfigLight, serverDefaultConfigDark).distinctBy { it.skinsId }
        // Candidates are deduplicated by id, so when Light and Dark resolve to the same skin it is
        // preloaded once.
        val passedCandidates = mutableListOf<SkinsConfig>()
        for (candidate in serverDefaultCandidates) {
            // The skin already preloaded above reuses that outcome instead of downloading twice.
            val outcome = if (candidate.skinsId == serverSkins.skinsId) {
                preloadOutcome
            } else {
                cacheManager.preloadSkinsResources(candidate).also { result ->
                    result.exceptionOrNull()?.let {
                        logger.w(it) { "模式默认皮肤 ${candidate.skinsId} 校验未通过，不采用: ${it.message}" }
                    }
                }
            }
            if (outcome.isSuccess) passedCandidates.add(candidate)
        }
        // Membership is checked by id, so a mode whose config shares an id with a passed candidate
        // is accepted as well.
        val serverDefaultIds = passedCandidates.map { it.skinsId }.toSet()
        // 本轮未选出的模式沿用上轮同模式配置
        val current = _serverDefaultsByMode.value
        // A mode with no passing candidate keeps the previous round's entry; if none existed, that
        // mode is absent from the map.
        val serverDefaultLight = serverDefaultConfigLight?.takeIf { it.skinsId in serverDefaultIds } ?: current[ActualDarkMode.Light]
        val serverDefaultDark = serverDefaultConfigDark?.takeIf { it.skinsId in serverDefaultIds } ?: current[ActualDarkMode.Dark]
        _serverDefaultsByMode.value = buildMap {
            serverDefaultLight?.let { put(ActualDarkMode.Light, it) }
            serverDefaultDark?.let { put(ActualDarkMode.Dark, it) }
        }
    }

    /**切换主题 */
    suspend fun switchSkins(skinsId: String): Result<SkinsConfig> =
        loadSkins(skinsId, forceRefresh = false)

    /** 设置当前 Skins 配置 */
    private fun setCurrentSkins(skin: SkinsConfig?) {
        _currenSkins.value = skin
        // A null skin clears the flow but leaves the saved current id as it was.
        if (skin != null) {
            skinsSettings.saveCurrentSkinsId(skin.skinsId)
        }
    }

    /** 校验并修复 Skins 资源 */
    private suspend fun verifyAndRepairSkinsResources(skins: SkinsConfig): Result<Unit> =
        runCatching {
            // verifySkinsResources returns the broken resources; an empty result means nothing is
            // downloaded and the check succeeds.
            val brokenResources = cacheManager.verifySkinsResources(skins)
            if (brokenResources.isNotEmpty()) {
                logger.w { "检测到 ${brokenResources.size} 个资源缺失，重新下载" }
                // Repair preloads without the force flag; its failure makes the Result fail, which
                // sends loadSkins to the remote source.
                cacheManager.preloadSkinsResources(skins).getOrThrow()
            }
        }
}

/**
 * Returns null to skip the full fetch, otherwise the version to request, where 0 requests
 * everything. In refreshFromRemote the first argument is the local uiVersion and the second is the
 * remote one.
 */
fun uiConfigFetchVersion(
    latestVersion: Int,
    cachedVersion: Int,
    hasCache: Boolean,
    cacheStale: Boolean,
    cacheIncomplete: Boolean,
    forceFull: Boolean,
): Int? {
    // Skips only when a skin is present, the second version is known and not above the first, no
    // resources are broken and no full fetch is forced.
    if (hasCache && cachedVersion >= 0 && cachedVersion <= latestVersion && !cacheStale && !forceFull) {
        return null
    }
    // Example: first 5, second 7, nothing broken or missing and no force gives 5. Any broken
    // resource, or a saved id with no restored skin, gives 0 unless the second version is higher.
    // forceFull gives 0 in every case.
    return if (!forceFull && ((!cacheStale && !cacheIncomplete) || cachedVersion > latestVersion)) latestVersion else 0
}
