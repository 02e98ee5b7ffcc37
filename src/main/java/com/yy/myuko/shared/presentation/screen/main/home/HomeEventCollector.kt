/*
 * Collects the PublishedEvent stream and unwraps the raw event from each one. When the event is a
 * HomeUiEvent other than LoadMoreRequested, it first reports a user interaction to the
 * HomeViewModel. It then sends the event to a navigation lambda, a behavior tracking call, a
 * toast, or a second ViewModel action. HomeState is read through stateDelegate when each event
 * arrives, so the route uses the current category selection rather than one captured at
 * construction.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.runtime.State
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.feature.dynamiclayout.event.PublishedEvent
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.presentation.widget.film.FilmItemEvent
import kotlinx.coroutines.flow.FlowCollector

internal class HomeEventCollector(
    private val viewModel: HomeViewModel,
    private val toAllFilms: (categoryId: String) -> Unit,
    private val toCalendar: () -> Unit,
    private val toHistory: () -> Unit,
    private val toCacheList: () -> Unit,
    private val toSubscription: () -> Unit,
    private val toSearch: () -> Unit,
    private val behaviorTracker: BehaviorTracker,
    private val toEpisodePlay: (filmId: String, episodeIndex: Int?, progressKey: String?) -> Unit,
    private val toaster: Toaster,
    private val toMemberCenter: () -> Unit,
    private val stateDelegate: State<HomeState>,
) : FlowCollector<PublishedEvent> {

    override suspend fun emit(event: PublishedEvent) {
        // Only the second component of the event is used. Any event type with no branch below
        // falls through the when and does nothing.
        val (_, raw) = event
        // 用户操作先通知 ViewModel；排除 LoadMoreRequested——它是被动分页信号、非用户意图。
        if (raw is HomeUiEvent && raw !is HomeUiEvent.LoadMoreRequested) {
            // This runs before the routing below, so the ViewModel records the interaction before
            // any navigation callback fires.
            viewModel.invoke(HomeAction.UserInteracted)
        }
        when (raw) {
            is HomeUiEvent.AllFilmsClicked -> {
                // 透传当前选中 tab 对应分类的 id；分类未加载或索引无效时传空串。
                val category = (stateDelegate.value.categoriesLoadState as? CategoriesLoadState.Loaded)
                    ?.categories?.getOrNull(stateDelegate.value.categoryIndex)
                // The index is checked with getOrNull. For example, a categoryIndex of 3 with only
                // two loaded categories yields null and takes the fallback instead of throwing.
                val categoryId = category?.id ?: ""
                toAllFilms(categoryId)
            }

            is HomeUiEvent.HistoryClicked -> {
                toHistory()
            }

            is HomeUiEvent.SubscriptionClicked -> toSubscription()
            is HomeUiEvent.SearchClicked -> toSearch()
            is HomeUiEvent.FilmItemClicked -> {
                // 埋点：点击首页推荐卡片 → 进播放器
                behaviorTracker.track(
                    actionType = "click",
                    contentId = raw.film.id,
                    contentType = "home_recommend",
                )
                // Both card click branches log the same click event with contentType
                // "home_recommend" and open the film with no episode index or progress key.
                toEpisodePlay(raw.film.id, null, null)
            }

            // FilmCard 点击：与首页推荐卡片同样打 "click" 埋点并进播放器。
            is FilmItemEvent.Clicked -> {
                behaviorTracker.track(
                    actionType = "click",
                    contentId = raw.filmId,
                    contentType = "home_recommend",
                )
                toEpisodePlay(raw.filmId, null, null)
            }

            // 榜单按钮先用 Toast 占位。
            is HomeUiEvent.RankListClicked -> {
                toaster.show("榜单马上就来")
            }

            is HomeUiEvent.VipRewardIconClicked -> {
                // VipRewardIconClicked is a HomeUiEvent, so the ViewModel receives UserInteracted
                // first and then WatchVipReward, in that order.
                viewModel.invoke(HomeAction.WatchVipReward)
            }

            is HomeUiEvent.BannerClicked -> {
                // banner 按 linkType 路由：1 进播放器，其他值提示升级
                val banner = raw.banner
                // Only linkType 1 is routed. In that case linkId is passed as the film id, and
                // every other value shows the upgrade toast.
                when (banner.linkType) {
                    1 -> toEpisodePlay(banner.linkId, null, null)
                    else -> toaster.show("当前版本打不开，请先升级")
                }
            }
        }
    }
}
