/*
 * Drives a day-by-day calendar screen of videos as a FlowRedux state machine that loads each day's
 * list, pages through more results, and toggles favorites and subscriptions. Actions and several
 * background flows (network recovery, login changes, favorite sync, time style) feed one spec, and
 * every state change goes through mutate on CalendarState. Each network request records the login
 * flag, user id and session generation it started with. isCalendarRequestCurrent compares those
 * values with both the snapshot and the live auth state before any result is applied. When the
 * account changes, cached days and favorite overrides are cleared, so results from an earlier
 * session are dropped.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.calendar.error.CalendarVideosError
import com.yy.myuko.shared.domain.calendar.error.toFriendlyMessage
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult
import com.yy.myuko.shared.domain.calendar.usecase.CalendarVideosUseCase
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.favorite.FavoriteSyncCoordinator
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.error.toFriendlyMessage
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase
import com.yy.myuko.shared.domain.favorite.usecase.ToggleFavoriteUseCase
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.subscription.usecase.ToggleSubscriptionUseCase
import com.yy.myuko.shared.presentation.screen.calendar.mapper.toUiChannelOrder
import com.yy.myuko.shared.presentation.screen.calendar.mapper.toUiChannels
import com.yy.myuko.shared.presentation.screen.calendar.mapper.toUiModelGroups
import com.yy.myuko.shared.presentation.toast.FavoriteToastCopy
import com.yy.myuko.shared.presentation.toast.toNetworkAwareToast
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.TimeSource

/**
 * State-machine view model whose collaborators come from Koin; firstFrameLog, when given, receives
 * the same trace lines as the logger, and coroutineDispatcher is the dispatcher the state machine
 * runs on.
 */
class CalendarViewModel(
    private val firstFrameLog: ((String) -> Unit)? = null,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : StateMachineMviViewModel<CalendarState, CalendarAction, CalendarEffect>(),
    KoinComponent {

    private val calendarVideosUseCase: CalendarVideosUseCase by inject()
    private val getFavoriteListUseCase: GetFavoriteListUseCase by inject()
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase by inject()
    private val favoriteSyncCoordinator: FavoriteSyncCoordinator by inject()
    private val toggleSubscriptionUseCase: ToggleSubscriptionUseCase by inject()
    private val authRepository: AuthRepository by inject()
    private val loginOverlay: LoginOverlay by inject()
    /**
     * Taken when the view model is constructed, so sinceEnterMs in the traces counts from
     * creation, not from the first frame.
     */
    private val enterMark = TimeSource.Monotonic.markNow()
    private val firstFrameLogger = logger("CalendarFirstFrame")

    // Emits once each time the network goes from offline back to online.
    private val networkRecovery: Flow<Unit> = flow {
        // With no monitor registered, the flow completes without emitting, and recovery refetches
        // never happen.
        val monitor = getKoin().getOrNull<DownloadNetworkMonitor>() ?: return@flow
        // Seeding from the current value means a first collected value equal to it emits nothing;
        // for example, wasOnline=false followed by true emits once, and a later true emits nothing
        // more.
        var wasOnline = monitor.isOnline.value
        monitor.isOnline.collect { online ->
            if (online && !wasOnline) {
                emit(Unit)
            }
            wasOnline = online
        }
    }

    override val stateMachineDispatcher: CoroutineDispatcher
        get() = coroutineDispatcher

    /**
     * Seeds the state from the login state present at start-up, so the first identity Triple
     * already matches the session and in-flight loads are not restarted at once; a logged-out user
     * gets generation 0.
     */
    override val initialize: FlowReduxStateMachineFactory<CalendarState, CalendarAction>.() -> Unit = {
        val currentLoginState = authRepository.loginState.value as? LoginState.LoggedIn
        initializeWith {
            initState.copy(
                isLoggedIn = currentLoginState != null,
                accountUserId = currentLoginState?.userId,
                accountSessionGeneration = currentLoginState?.sessionGeneration ?: 0L,
            )
        }
    }

    override val spec: FlowReduxBuilder<CalendarState, CalendarAction>.() -> Unit = {
        inState<CalendarState> {
            // The cached style may arrive first and then the resolved one, so timeStyle can change
            // twice in a row.
            collectWhileInState(calendarTimeStyleUpdates()) { style ->
                mutate { copy(timeStyle = style) }
            }
            // Sync changes patch the film in every loaded day and also go into
            // favoriteStateOverrides, so groups rebuilt later from fetched data keep the synced
            // state.
            collectWhileInState(favoriteSyncCoordinator.changes) { change ->
                mutate {
                    copy(
                        dayStates = dayStates.updateFilm(change.targetId) {
                            it.copy(isFavorited = change.isFavorited, favoriteId = change.favoriteId)
                        },
                        favoriteStateOverrides = favoriteStateOverrides + (change.targetId to change.isFavorited),
                    )
                }
            }
            // Refetches only the day now shown, and it always goes to the network, even when that
            // day is loaded.
            collectWhileInState(networkRecovery) {
                traceReconnect("source=network_recovery day=${snapshot.dayIndex}")
                fetchDay(snapshot.dayIndex)
            }
            on<CalendarAction.ChangeScreenActive>(ExecutionPolicy.CancelPrevious) { action ->
                if (action.active && snapshot.dayStateAt(snapshot.dayIndex).refreshFailed) {
                    traceReconnect("source=tab_active day=${snapshot.dayIndex}")
                    // Returning to the tab retries only when the last refresh of the shown day
                    // failed; otherwise the state is left as it is.
                    fetchDay(snapshot.dayIndex)
                } else {
                    noChange()
                }
            }
            collectWhileInState(authRepository.loginState) { loginState ->
                val loggedIn = loginState as? LoginState.LoggedIn
                val nextAccountUserId = loggedIn?.userId
                val nextSessionGeneration = loggedIn?.sessionGeneration ?: 0L
                // Acts only when one of the three identity fields differs, so repeated emissions
                // of the same session cause no reset.
                if (snapshot.isLoggedIn != (loggedIn != null) ||
                    snapshot.accountUserId != nextAccountUserId ||
                    snapshot.accountSessionGeneration != nextSessionGeneration
                ) {
                    // Clearing dayStates forces every day to reload for the new account; the
                    // changed identity Triple also restarts the untilIdentityChanges block, which
                    // cancels loads started under the old session.
                    mutate {
                        copy(
                            isLoggedIn = loggedIn != null,
                            accountUserId = nextAccountUserId,
                            accountSessionGeneration = nextSessionGeneration,
                            dayStates = emptyMap(),
                            favoriteStateOverrides = emptyMap(),
                        )
                    }
                } else {
                    noChange()
                }
            }
            on<CalendarAction.SelectDay>(ExecutionPolicy.CancelPrevious) { action ->
                mutate {
                    // Picks the channel against the newly selected day's state, which may be empty
                    // if that day has not loaded yet.
                    copy(
                        dayIndex = action.index,
                        selectedChannelId = resolveSelectedChannelId(dayStateAt(action.index), selectedChannelId),
                    )
                }
            }
            on<CalendarAction.SelectChannel>(ExecutionPolicy.CancelPrevious) { action ->
                mutate { copy(selectedChannelId = action.channelId) }
            }
            // Handlers inside this block are restarted whenever the login flag, user or generation
            // changes, so a day load never outlives the session it began in.
            untilIdentityChanges({ state ->
                Triple(state.isLoggedIn, state.accountUserId, state.accountSessionGeneration)
            }) {
                // Unordered lets several days load at the same time. A day loading more is skipped,
                // so requests don't overlap; unloaded days go through the cache path first, and
                // loaded days are fetched again.
                on<CalendarAction.LoadDay>(ExecutionPolicy.Unordered) { action ->
                    val day = snapshot.dayStateAt(action.index)
                    if (day.isLoadingMore) noChange()
                    else if (!day.loaded) showCachedDayOrFetch(action.index)
                    else fetchDay(action.index)
                }
                on<CalendarAction.RevalidateDay>(ExecutionPolicy.Unordered) { action ->
                    fetchDay(action.index)
                }
            }
            on<CalendarAction.LoadMore>(ExecutionPolicy.CancelPrevious) {
                // Only sets the flag; the condition block below reacts to it and runs the actual
                // pagination.
                mutate {
                    copy(dayStates = dayStates + (dayIndex to dayStateAt(dayIndex).copy(isLoadingMore = true)))
                }
            }
            on<CalendarAction.Refresh>(ExecutionPolicy.CancelPrevious) {
                // Sets only the flag; fetchDay reads it to choose between a toast and an inline
                // error, and resets it when a fetch finishes.
                mutate { copy(isPullToRefresh = true) }
            }
            on<CalendarAction.RefreshFromStaleBar>(ExecutionPolicy.CancelPrevious) {
                // A refresh, as Refresh sets it, that also marks a stale-bar retry as pending;
                // fetchDay uses it to decide whether to show a retry message, then clears both.
                // Ignored while the current day is loading more.
                if (snapshot.currentDayState().isLoadingMore) noChange()
                else mutate { copy(isPullToRefresh = true, staleBarRetryPending = true) }
            }
            on<CalendarAction.Favorite>(ExecutionPolicy.CancelPrevious) { action ->
                toggleFavorite(action.filmId, action.isFavorited)
            }
            on<CalendarAction.Subscribe>(ExecutionPolicy.CancelPrevious) { action ->
                toggleSubscription(action.filmId, action.subscribe)
            }
            on<CalendarAction.NavigateBack>(ExecutionPolicy.CancelPrevious) {
                // Navigation actions only emit a one-shot effect and leave the state untouched.
                poseEffect(CalendarEffect.NavigateBack)
                noChange()
            }
            on<CalendarAction.NavigateToEpisodePlay>(ExecutionPolicy.CancelPrevious) { action ->
                poseEffect(CalendarEffect.NavigateToEpisodePlay(action.videoId))
                noChange()
            }
            on<CalendarAction.NavigateToMain>(ExecutionPolicy.CancelPrevious) {
                poseEffect(CalendarEffect.NavigateToMain)
                noChange()
            }
            // Active only while some day is loading more pages; once no day has isLoadingMore set,
            // the pagination collection stops.
            condition({ state -> state.dayStates.values.any { it.isLoadingMore } }) {
                // Keyed on the first loading day and the account, so switching the loading day or
                // the session restarts the collection for the new key.
                untilIdentityChanges({ state ->
                    Triple(
                        state.dayStates.entries.firstOrNull { it.value.isLoadingMore }?.key,
                        state.accountUserId,
                        state.accountSessionGeneration,
                    )
                }) {
                    // first cannot throw here, because the enclosing condition guarantees that at
                    // least one day is loading more.
                    collectWhileInState({ state ->
                        val entry = state.dayStates.entries.first { it.value.isLoadingMore }
                        val dayIndex = entry.key
                        val dayState = entry.value
                        // Continues from the day's stored pageIndex and totalPages and fetches
                        // pages of 20; each result is tagged with the session it was requested
                        // under, so reduceNextPage can drop stale ones.
                        calendarAutoPaginationFlow(dayState.pageIndex, dayState.totalPages) { page ->
                            calendarVideosUseCase(state.playDate(dayIndex), page, 20)
                        }.map { result ->
                            CalendarPaginationResult(
                                index = dayIndex,
                                isLoggedIn = state.isLoggedIn,
                                accountUserId = state.accountUserId,
                                accountSessionGeneration = state.accountSessionGeneration,
                                result = result,
                            )
                        }
                    }) { pagination ->
                        reduceNextPage(pagination)
                    }
                }
            }
        }
    }

    /**
     * Emits nothing when the repository is not registered; otherwise it emits the cached style and
     * then the resolved one, each only when available.
     */
    private fun calendarTimeStyleUpdates(): Flow<CalendarTimeStyle> = flow {
        val repository = getKoin().getOrNull<AppUiConfigRepository>() ?: return@flow
        val cachedStyle = try {
            repository.cachedCalendarTimeStyle()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (cachedStyle != null) {
            emit(CalendarTimeStyle.fromConfig(cachedStyle))
        }
        val resolvedStyle = try {
            repository.resolveCalendarTimeStyle()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A thrown exception becomes a failed Result and is handled the same way as a returned
            // failure, so nothing is emitted.
            Result.failure(e)
        }
        resolvedStyle.onSuccess { emit(CalendarTimeStyle.fromConfig(it)) }
    }

    /**
     * Loads page 1 (20 items) for a day and builds its CalendarDayState; network results, cached
     * fallbacks and failures each update the day differently.
     */
    private suspend fun ChangeableState<CalendarState>.fetchDay(index: Int): ChangedState<CalendarState> {
        // Captured before the suspending calls so the result can be checked against the session
        // that was current when the request started.
        val requestLoggedIn = snapshot.isLoggedIn
        val requestUserId = snapshot.accountUserId
        val requestGeneration = snapshot.accountSessionGeneration
        val data = when (val result = calendarVideosUseCase(snapshot.playDate(index), 1, 20)) {
            is Either.Right -> result.value
            is Either.Left -> {
                val error = result.value
                // A failure that arrives after the session changed is dropped without any message
                // or state change.
                if (!isCalendarRequestCurrent(requestLoggedIn, requestUserId, requestGeneration)) {
                    return noChange()
                }
                traceDayReady(snapshot, index, "failed")
                val loaded = snapshot.dayStateAt(index).loaded
                // A toast is shown only for a pull-to-refresh on a day that is not loaded yet;
                // failures on a loaded day are reported only through the stale-bar branch below.
                if ((loaded || snapshot.isPullToRefresh) && !loaded) {
                    poseEffect(CalendarEffect.ShowMessage(error.toFriendlyMessage()))
                }
                if (loaded && snapshot.staleBarRetryPending) {
                    poseEffect(CalendarEffect.ShowMessage(staleBarRetryFailureMessage(error)))
                }
                return mutate {
                    val day = dayStateAt(index)
                    // For example, a first load without pull-to-refresh shows the inline error,
                    // while pull-to-refresh or a day already loaded keeps the previous
                    // errorMessage and relies on refreshFailed.
                    val showInlineError = !day.loaded && !isPullToRefresh
                    copy(
                        isPullToRefresh = false,
                        dayStates = dayStates + (index to day.copy(
                            errorMessage = if (showInlineError) {
                                offlineAwareErrorText(error.toFriendlyMessage())
                            } else {
                                day.errorMessage
                            },
                            isLoadingMore = false,
                            refreshFailed = true,
                        )),
                        staleBarRetryPending = false,
                    )
                }
            }
        }
        // Logged-out requests skip the favorite lookup and use an empty map.
        val favoriteIds: Either<String, Map<String, String>> = if (!requestLoggedIn) {
            Either.Right(emptyMap())
        } else {
            loadFavoriteIds()
        }
        // Checked again because loadFavoriteIds suspends, and the session may change while it
        // runs.
        if (!isCalendarRequestCurrent(requestLoggedIn, requestUserId, requestGeneration)) {
            return noChange()
        }
        val favoriteIdMap = when (favoriteIds) {
            is Either.Right -> favoriteIds.value
            is Either.Left -> {
                // A failed favorite lookup still lets the day render; films then show no favorite
                // ids.
                firstFrameLogger.i { "event=favorite_ids_failed day=$index reason=${favoriteIds.value}" }
                emptyMap()
            }
        }
        if (!isCalendarRequestCurrent(requestLoggedIn, requestUserId, requestGeneration)) {
            return noChange()
        }
        // A cached result for a loaded day during a stale-bar retry means the retry did not reach
        // the network; the message is one of two fixed texts picked by isSystemOnline.
        if (data.isFromCache && snapshot.dayStateAt(index).loaded && snapshot.staleBarRetryPending) {
            poseEffect(
                CalendarEffect.ShowMessage(
                    if (isSystemOnline()) "网络不太稳定，请稍后重试" else "没有网络，请检查后重试",
                ),
            )
        }
        return mutate {
            // A cached result for a day that is already shown means the network refresh failed.
            if (data.isFromCache && dayStateAt(index).loaded) {
                traceDayReady(this, index, "failed")
                val day = dayStateAt(index)
                return@mutate copy(
                    isPullToRefresh = false,
                    dayStates = dayStates + (index to day.copy(refreshFailed = true)),
                    staleBarRetryPending = false,
                )
            }
            traceDayReady(this, index, if (data.isFromCache) "cache" else "network")
            // Favorite ids apply only if the state is still logged in, and favoriteStateOverrides
            // take part so earlier toggles and sync changes survive the rebuild.
            val groups = data.toUiModelGroups(
                if (isLoggedIn) favoriteIdMap else emptyMap(),
                favoriteStateOverrides,
                isLoggedIn,
            )
            // A day built from cache cannot page further: the has-more argument is forced to false
            // whenever isFromCache is true.
            val day = CalendarDayState(
                groups,
                data.toUiChannels(groups),
                data.channels != null,
                null,
                true,
                data.pageIndex,
                data.totalPages,
                data.hasMore && !data.isFromCache,
                data.isFromCache,
                data.isFromCache,
            )
            copy(
                isPullToRefresh = false,
                dayStates = dayStates + (index to day),
                selectedChannelId = if (index == dayIndex) resolveSelectedChannelId(day, selectedChannelId) else selectedChannelId,
                staleBarRetryPending = false,
            )
        }
    }

    /**
     * Shows a non-empty cached result at once and then revalidates it from the network; if there
     * is no cache, or it is empty, it fetches directly.
     */
    private suspend fun ChangeableState<CalendarState>.showCachedDayOrFetch(index: Int): ChangedState<CalendarState> {
        val requestLoggedIn = snapshot.isLoggedIn
        val requestUserId = snapshot.accountUserId
        val requestGeneration = snapshot.accountSessionGeneration
        // A cached day with no videos counts as no cache, so the user sees the network loading
        // path and not an empty day.
        val cached = calendarVideosUseCase.cached(snapshot.playDate(index))?.takeIf { it.videos.isNotEmpty() }
        if (cached != null) {
            if (!isCalendarRequestCurrent(requestLoggedIn, requestUserId, requestGeneration)) {
                return noChange()
            }
            // Dispatched before the cached state is applied; RevalidateDay runs unordered, so the
            // network fetch starts alongside.
            dispatchAction(CalendarAction.RevalidateDay(index))
            traceDayReady(snapshot, index, "cache")
            return mutate {
                val day = dayStateAt(index)
                // Leaves the state unchanged if another path loaded the day during the cache read,
                // so fresher data is never replaced by the cache.
                if (day.loaded) return@mutate this
                // Carries an earlier error or failed refresh over into the cached day so the stale
                // indicator stays visible.
                val refreshFailed = day.errorMessage != null || day.refreshFailed
                val cachedDay = toCachedDayState(cached, isLoggedIn, favoriteStateOverrides)
                    .copy(refreshFailed = refreshFailed)
                copy(
                    dayStates = dayStates + (index to cachedDay),
                    selectedChannelId = if (index == dayIndex) resolveSelectedChannelId(cachedDay, selectedChannelId) else selectedChannelId,
                )
            }
        }
        return fetchDay(index)
    }

    private suspend fun ChangeableState<CalendarState>.reduceNextPage(
        pagination: CalendarPaginationResult,
    ): ChangedState<CalendarState> {
        // Drops a page whose session no longer matches; the pagination block restarts on identity
        // change, but a result can still arrive before the restart.
        if (!isPaginationRequestCurrent(pagination)) return noChange()
        val data = when (val result = pagination.result) {
            is Either.Right -> result.value
            is Either.Left -> {
                if (!isPaginationRequestCurrent(pagination)) return noChange()
                // A page failure shows a toast and clears isLoadingMore, which ends the condition
                // block unless another day is still loading.
                poseEffect(CalendarEffect.ShowMessage(result.value.toFriendlyMessage()))
                return mutate {
                    val day = dayStates[pagination.index]
                    copy(
                        dayStates = dayStates + (pagination.index to (day ?: CalendarDayState()).copy(isLoadingMore = false)),
                    )
                }
            }
        }
        val favoriteIds: Either<String, Map<String, String>> = if (!pagination.isLoggedIn) {
            Either.Right(emptyMap())
        } else {
            loadFavoriteIds()
        }
        if (!isPaginationRequestCurrent(pagination)) return noChange()
        val favoriteIdMap = when (favoriteIds) {
            is Either.Right -> favoriteIds.value
            is Either.Left -> {
                // Unlike fetchDay, a favorite lookup failure during paging is shown to the user as
                // a toast.
                if (isPaginationRequestCurrent(pagination)) {
                    poseEffect(CalendarEffect.ShowMessage(favoriteIds.value))
                }
                emptyMap()
            }
        }
        if (!isPaginationRequestCurrent(pagination)) return noChange()
        return mutate {
            val groups = data.toUiModelGroups(
                if (isLoggedIn) favoriteIdMap else emptyMap(),
                favoriteStateOverrides,
                isLoggedIn,
            )
            // Adds the new groups and channel order to the existing day and updates its paging
            // position from the response.
            val day = dayStateAt(pagination.index).appendPage(
                groups,
                data.toUiChannelOrder(),
                data.pageIndex,
                data.totalPages,
                data.channels != null,
                data.hasMore,
            )
            copy(
                dayStates = dayStates + (pagination.index to day),
                selectedChannelId = if (pagination.index == dayIndex) resolveSelectedChannelId(day, selectedChannelId) else selectedChannelId,
            )
        }
    }

    /**
     * Compares the session captured with the page request against the present state.
     */
    private fun ChangeableState<CalendarState>.isPaginationRequestCurrent(result: CalendarPaginationResult): Boolean =
        isCalendarRequestCurrent(
            isLoggedIn = result.isLoggedIn,
            accountUserId = result.accountUserId,
            sessionGeneration = result.accountSessionGeneration,
        )

    /**
     * Both checks are needed: the snapshot may lag behind auth until the login collector runs, and
     * auth alone cannot tell a result from a state that was already reset. For example, after a
     * logout mid-request the snapshot still reads logged in, but the auth state does not match, so
     * the result is dropped.
     */
    private fun ChangeableState<CalendarState>.isCalendarRequestCurrent(
        isLoggedIn: Boolean,
        accountUserId: String?,
        sessionGeneration: Long,
    ): Boolean =
        snapshot.isLoggedIn == isLoggedIn &&
            snapshot.accountUserId == accountUserId &&
            snapshot.accountSessionGeneration == sessionGeneration &&
            matchesCalendarSession(
                loginState = authRepository.loginState.value,
                isLoggedIn = isLoggedIn,
                accountUserId = accountUserId,
                sessionGeneration = sessionGeneration,
            )

    /**
     * Treats any state other than LoggedIn as logged out, with a null user and generation 0, which
     * matches how initialize and the login collector store it.
     */
    private fun matchesCalendarSession(
        loginState: LoginState,
        isLoggedIn: Boolean,
        accountUserId: String?,
        sessionGeneration: Long,
    ): Boolean {
        val currentLoginState = loginState as? LoginState.LoggedIn
        return (currentLoginState != null) == isLoggedIn &&
            currentLoginState?.userId == accountUserId &&
            (currentLoginState?.sessionGeneration ?: 0L) == sessionGeneration
    }

    /**
     * Counts the device as online when no monitor is registered.
     */
    private fun isSystemOnline(): Boolean =
        getKoin().getOrNull<DownloadNetworkMonitor>()?.isOnline?.value ?: true

    /**
     * Uses the network-aware toast only when it is one of the two fixed network texts; any other
     * text, or an error that is not Generic, falls back to the offline-aware friendly message.
     */
    private fun staleBarRetryFailureMessage(error: CalendarVideosError): String {
        val toast = (error as? CalendarVideosError.Generic)?.error?.toNetworkAwareToast(isSystemOnline())
        if (toast != null && (toast == "没有网络，请检查后重试" || toast == "网络不太稳定，请稍后重试")) {
            return toast
        }
        return offlineAwareErrorText(error.toFriendlyMessage())
    }

    /**
     * Builds a loaded day from cache with no favorite ids, so only overrides mark favorites until
     * a network fetch supplies the real ids; it can never page further.
     */
    private fun toCachedDayState(
        result: CalendarVideoDataResult,
        isLoggedIn: Boolean,
        favoriteStateOverrides: Map<String, Boolean>,
    ): CalendarDayState {
        val groups = result.toUiModelGroups(emptyMap(), favoriteStateOverrides, isLoggedIn)
        return CalendarDayState(
            groups,
            result.toUiChannels(groups),
            result.channels != null,
            null,
            true,
            result.pageIndex,
            result.totalPages,
            false,
            true,
        )
    }

    /**
     * Reads only the first page of up to 1000 favorites, so a film beyond that page gets no
     * favorite id here.
     */
    private suspend fun ChangeableState<CalendarState>.loadFavoriteIds(): Either<String, Map<String, String>> =
        getFavoriteListUseCase(page = 1, pageSize = 1000).mapLeft { it.message }.map { it.toFavoriteIdMap() }

    // Searches the favorite list page by page for the favorite entry of the given film.
    private suspend fun ChangeableState<CalendarState>.resolveFavoriteId(filmId: String): String {
        // Returns Right with the id when found, Right null when the list ends without a match, and
        // Left on a request error, a blank id, or after 20 pages without reaching the end.
        val lookup: Either<FavoriteError, String?> = run {
            for (page in 1..20) {
                when (val listResult = getFavoriteListUseCase(page = page, pageSize = 1000)) {
                    is Either.Right -> {
                        val value = listResult.value
                        val item = value.items.firstOrNull { it.targetId == filmId }
                        if (item != null) {
                            return@run if (item.id.isBlank()) {
                                FavoriteError.Generic(GenericError.Unknown).left()
                            } else {
                                item.id.right()
                            }
                        }
                        val pages = value.pageInfo.pages
                        // The list ends on an empty page or on the last reported page; for
                        // example, with pages=3 and no match, page 3 returns null. When pages is
                        // 0, only an empty page or the 20-page limit ends the search.
                        if (value.items.isEmpty() || (pages > 0 && page >= pages)) {
                            return@run null.right()
                        }
                    }
                    is Either.Left -> return@run listResult.value.left()
                }
            }
            FavoriteError.Generic(GenericError.Unknown).left()
        }
        // Every failure comes back as an empty string after any toast, so the caller only needs to
        // check for emptiness.
        return when (lookup) {
            is Either.Right -> lookup.value ?: ""
            is Either.Left -> {
                poseEffect(CalendarEffect.ShowMessage(lookup.value.toFriendlyMessage()))
                ""
            }
        }
    }

    private suspend fun ChangeableState<CalendarState>.toggleFavorite(
        filmId: String,
        isFavorited: Boolean,
    ): ChangedState<CalendarState> {
        // Logged-out users get the login overlay and no request is sent.
        if (!snapshot.isLoggedIn) {
            loginOverlay.show(LoginEvent.Generic("登录后即可追剧、收藏喜欢的内容"))
            return noChange()
        }
        val favoriteId = if (isFavorited) {
            ""
        } else {
            // Prefers the favoriteId already on the loaded film and searches the server list only
            // when it is missing or empty.
            findFilm(snapshot, filmId)?.favoriteId
                ?.takeIf { it.isNotEmpty() }
                ?: resolveFavoriteId(filmId)
        }
        if (!isFavorited && favoriteId.isEmpty()) {
            poseEffect(CalendarEffect.ShowMessage("收藏状态已变化，请刷新后重试"))
            return noChange()
        }
        // On success, the film is patched in every day and an override is recorded, so later
        // rebuilds of the day keep the new status.
        // isFavorited is the state asked for (the card sends !film.isFavorited).
        return toggleFavoriteUseCase(filmId, favorite = isFavorited, favoriteId = favoriteId).fold(
            ifLeft = { error ->
                poseEffect(CalendarEffect.ShowMessage(error.toFriendlyMessage()))
                noChange()
            },
            ifRight = { status ->
                poseEffect(CalendarEffect.ShowMessage(FavoriteToastCopy.of(status.isFavorited)))
                mutate {
                    copy(
                        dayStates = dayStates.updateFilm(filmId) {
                            it.copy(isFavorited = status.isFavorited, favoriteId = status.favoriteId)
                        },
                        favoriteStateOverrides = favoriteStateOverrides + (filmId to status.isFavorited),
                    )
                }
            },
        )
    }

    private suspend fun ChangeableState<CalendarState>.toggleSubscription(
        filmId: String,
        subscribe: Boolean,
    ): ChangedState<CalendarState> {
        if (!snapshot.isLoggedIn) {
            loginOverlay.show(LoginEvent.Generic("登录后即可追剧、收藏喜欢的内容"))
            return noChange()
        }
        // Film ids that are not numeric are ignored without any message, and so are failures from
        // the use case.
        val parsedFilmId = filmId.toLongOrNull() ?: return noChange()
        return toggleSubscriptionUseCase(parsedFilmId, subscribe).fold(
            ifLeft = { noChange() },
            ifRight = {
                mutate {
                    // Only the isSubscribed flag changes, and it is set to the requested value,
                    // not to a value returned by the server.
                    copy(dayStates = dayStates.updateFilm(filmId) { it.copy(isSubscribed = subscribe) })
                }
            },
        )
    }

    /**
     * If targetIds repeat, associate keeps the last entry.
     */
    private fun FavoriteListResult.toFavoriteIdMap(): Map<String, String> =
        items.associate { it.targetId to it.id }

    /**
     * Searches every loaded day and returns the first film with the id, since the same film can
     * appear in more than one day.
     */
    private fun findFilm(state: CalendarState, filmId: String): FilmUiModel? =
        state.dayStates.values.asSequence()
            .flatMap { day -> day.filmGroups.asSequence().flatMap { it.films.asSequence() } }
            .firstOrNull { it.id == filmId }

    /**
     * Logs when a day becomes displayable, with its source and the milliseconds since
     * construction; an index outside days logs the date as null.
     */
    private fun traceDayReady(state: CalendarState, index: Int, source: String) {
        val date = state.days.getOrNull(index)
        val sinceEnterMs = enterMark.elapsedNow().inWholeMilliseconds
        val message = "event=day_ready date=$date source=$source sinceEnterMs=$sinceEnterMs"
        firstFrameLogger.i { message }
        firstFrameLog?.invoke(message)
    }

    /**
     * Sends reconnect traces to both the logger and the optional callback, in the same way as
     * traceDayReady.
     */
    private fun traceReconnect(message: String) {
        firstFrameLogger.i { message }
        firstFrameLog?.invoke(message)
    }

    private companion object
}
