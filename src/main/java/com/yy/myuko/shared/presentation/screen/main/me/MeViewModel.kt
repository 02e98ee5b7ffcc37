package com.yy.myuko.shared.presentation.screen.main.me

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.usecase.GetUserStatusUseCase
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase
import com.yy.myuko.shared.domain.favorite.usecase.ResolveFavoriteEntryUseCase
import com.yy.myuko.shared.domain.notification.usecase.GetUnreadCountUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetMergedPlayHistoryPageUseCase
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.presentation.common.CacheFirstFrameReporter
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Seven steps that sum to 32.5 seconds of waiting in total. */
internal val PROFILE_LOAD_BACKOFF_MS: List<Long> = listOf(500L, 1_000L, 2_000L, 3_000L, 5_000L, 8_000L, 13_000L)

/** Three doubling steps that sum to 7 seconds. */
internal val FAVORITES_LOAD_BACKOFF_MS: List<Long> = listOf(1_000L, 2_000L, 4_000L)

/** Message-center sessions whose unread counts make up the me tab's badge. */
private val UNREAD_SESSIONS = listOf("like", "reply")

/**
 * View model of the me tab: identity from the login state and the profile repository, the
 * bind-email status, the unread badge, and the history and favorites previews.
 */
class MeViewModel : AbsMvvmViewModel<MeUiState, MeEffect>(), KoinComponent {
    internal val authRepository: AuthRepository by inject()
    internal val profileRepository: ProfileRepository by inject()
    internal val getUserProfileUseCase: GetUserProfileUseCase by inject()
    internal val getUserStatusUseCase: GetUserStatusUseCase by inject()
    internal val getFavoriteListUseCase: GetFavoriteListUseCase by inject()
    internal val bindEmailOverlay: BindEmailOverlay by inject()
    private val getMergedPlayHistoryPageUseCase: GetMergedPlayHistoryPageUseCase by inject()
    private val resolveFavoriteEntryUseCase: ResolveFavoriteEntryUseCase by inject()
    private val getUnreadCountUseCase: GetUnreadCountUseCase by inject()
    private val appUiConfigRepository: AppUiConfigRepository by inject()

    internal val logger: Logger = logger("MeViewModel")
    internal val favoritesFirstFrameReporter = CacheFirstFrameReporter("me-favorites")

    override val initialState: MeUiState = MeUiState(recordsTabsEnabled = meRecordsTabsEnabled())

    /** Items in each preview: more while the records tabs show. */
    internal val previewCount: Int get() = mePreviewCount(state.value.recordsTabsEnabled)

    internal var favoritesJob: Job? = null
    internal var userStatusJob: Job? = null
    internal var unreadJob: Job? = null
    private var historyJob: Job? = null
    private var profileJob: Job? = null

    /** The session the unread count belongs to; a count fetched for another one is dropped. */
    internal var unreadLoginSession: LoginState.LoggedIn? = null
    internal var unreadRequestGeneration: Int = 0

    /** Set when a session starts; cleared once its profile loaded. */
    internal var profileLoadPending: Boolean = false

    private val loginStateObserver = LoginStateObserver(this)
    private val userProfileObserver = UserProfileObserver(this)
    private val recentHistoryObserver = RecentHistoryObserver(this)

    init {
        authRepository.loginState
            .onEach { loginState ->
                loginStateObserver.onLoginState(loginState)
                if (loginState is LoginState.LoggedIn) {
                    profileLoadPending = true
                    reloadProfile()
                    loadUnreadCount()
                }
            }
            .launchIn(backgroundScope)
        profileRepository.userProfile
            .onEach { userProfileObserver.onUserProfile(it) }
            .launchIn(backgroundScope)
        observeRecentHistory()
    }

    fun onPageEnter() {
        backgroundScope.launch { RecordsTabsRemoteSwitchCheck(this@MeViewModel, appUiConfigRepository).check() }
    }

    fun onPageResume() {
        if (authRepository.loginState.value !is LoginState.LoggedIn) return
        if (profileLoadPending) reloadProfile() else backgroundScope.launch { refreshEntitlementsInSilentScope() }
        loadUnreadCount()
    }

    fun refresh() {
        if (authRepository.loginState.value !is LoginState.LoggedIn) return
        reloadProfile()
        favoritesJob?.cancel()
        favoritesJob = null
        loadRecentFavorites()
        loadUserStatus(true)
        loadUnreadCount()
    }

    fun onFeedbackClick() {
        poseEffect(MeEffect.NavigateToFeedback)
    }

    /** Opens a favorite at the episode its entry resolves to. */
    fun onFavoriteClick(item: FavoriteItem) {
        backgroundScope.launch { poseEffect(MeEffect.NavigateToFavoriteEpisode(resolveFavoriteEntryUseCase(item))) }
    }

    fun retryFavorites() {
        favoritesJob?.cancel()
        favoritesJob = null
        updateState { it.copy(favoritesLoad = MeSectionLoad.Idle) }
        loadRecentFavorites()
    }

    fun retryHistory() {
        historyJob?.cancel()
        historyJob = null
        updateState { it.copy(historyLoad = MeSectionLoad.Idle) }
        observeRecentHistory()
    }

    /** Starts the favorites preview unless one is already loading. */
    internal fun loadRecentFavorites() {
        if (favoritesJob?.isActive == true) return
        favoritesJob = backgroundScope.launch { loadRecentFavoritesBody() }
    }

    /** Loads the user status; [force] replaces a load in flight. */
    internal fun loadUserStatus(force: Boolean) {
        if (authRepository.loginState.value !is LoginState.LoggedIn) return
        if (!force && userStatusJob?.isActive == true) return
        userStatusJob?.cancel()
        userStatusJob = backgroundScope.launch { loadUserStatusBody() }
    }

    /** Follows the merged play history while the records tabs show. */
    internal fun observeRecentHistory() {
        if (!state.value.recordsTabsEnabled || historyJob?.isActive == true) return
        historyJob = getMergedPlayHistoryPageUseCase.observe(previewCount)
            .onEach { recentHistoryObserver.onHistory(it) }
            .launchIn(backgroundScope)
    }

    internal fun reportFavoritesNetworkFrame(source: CacheFirstFrameSource) {
        favoritesFirstFrameReporter.report(source)
    }

    /** One profile load; later attempts run silently so a failure shows no second prompt. */
    internal suspend fun runProfileLoad(requestStoreRefresh: Boolean): Boolean =
        if (requestStoreRefresh) ProfileReloadAttempt(this)() else getUserProfileUseCase().isRight()

    private fun reloadProfile() {
        profileJob?.cancel()
        profileJob = backgroundScope.launch { reloadProfileWithRetry() }
    }

    private fun loadUnreadCount() {
        val session = authRepository.loginState.value as? LoginState.LoggedIn ?: return
        val generation = unreadRequestGeneration
        unreadJob?.cancel()
        unreadJob = backgroundScope.launch {
            val counts = UNREAD_SESSIONS.map { getUnreadCountUseCase(it).getOrNull() }
            if (counts.all { it == null }) return@launch
            // A count started for an earlier session is dropped.
            if (generation != unreadRequestGeneration || unreadLoginSession != session) return@launch
            updateState { it.copy(unreadMessageCount = counts.sumOf { c -> c ?: 0 }) }
        }
    }
}
