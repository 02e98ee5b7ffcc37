/*
 * Holds the app-wide UI state: it starts on the home route with the stored dark mode, and it
 * exposes the bubble-skin and membership catalogs straight from their repositories. When it is
 * built, it starts two background jobs. One refreshes the membership catalog. The other fills the
 * fallback cover image URL, first from cache and then from the remote result. Dependencies come
 * lazily from Koin.
 */
package com.yy.myuko.shared.presentation.app

import android.content.Context

import androidx.compose.runtime.Stable

import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.viewmodel.AbstractViewModel
import com.yy.myuko.core.ui.foundation.viewmodel.StateViewModel
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import com.yy.myuko.shared.domain.setting.SettingRepository
import com.yy.myuko.shared.presentation.navigation.MainRouter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

@Stable
class AppViewModel : AbstractViewModel(), StateViewModel<AppState>, KoinComponent {
    private val settingRepository: SettingRepository by inject()
    private val membershipRepository: MembershipRepository by inject()
    private val bubbleSkinCatalogRepository: BubbleSkinCatalogRepository by inject()
    private val appUiConfigRepository: AppUiConfigRepository by inject()
    private val getMembershipCatalogUseCase: GetMembershipCatalogUseCase by inject()

    // 兜底封面图 URL：先写入本地缓存值，再用远端解析结果覆盖。
    private val _fallbackCoverImageUrl = MutableStateFlow<String?>(null)
    /**
     * Read-only view of the sink that launchFallbackCoverImageRefresh writes into; it stays null
     * until a cached or remote URL arrives.
     */
    val fallbackCoverImageUrl: StateFlow<String?> = _fallbackCoverImageUrl.asStateFlow()

    /**
     * This block must stay below the declaration of _fallbackCoverImageUrl. Properties and init
     * blocks run in declaration order, so the sink has to exist before it is passed to the refresh
     * job.
     */
    init {
        launchMembershipCatalogRefresh(backgroundScope, getMembershipCatalogUseCase)
        launchFallbackCoverImageRefresh(
            scope = backgroundScope,
            repository = appUiConfigRepository,
            sink = _fallbackCoverImageUrl,
        )
    }

    /**
     * The dark mode is read once, when the view model is built. Later calls to saveDarkMode go
     * only to the repository and do not change this state.
     */
    private val _state = MutableStateFlow(
        AppState(
            context = get<Context>(),
            page = MainRouter.home,
            darkMode = settingRepository.readDarkMode(),
        )
    )
    override val state: StateFlow<AppState> = _state.asStateFlow()
    /**
     * The getter hands out the repository's own flow on each access, so collectors see the
     * repository's updates directly.
     */
    val bubbleSkinCatalog: StateFlow<BubbleSkinCatalog?>
        get() = bubbleSkinCatalogRepository.catalog
    val membershipCatalog: StateFlow<MembershipCatalog?>
        get() = membershipRepository.catalog

    fun saveDarkMode(darkMode: DarkMode) = settingRepository.saveDarkMode(darkMode)
}
