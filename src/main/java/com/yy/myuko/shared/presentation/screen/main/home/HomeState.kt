package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel

/**
 * HomeScreen의 불변 UI 상태 컨테이너.
 *
 * @property vipClosed VIP 카드 닫기 플래그
 * @property vipRedeemAvailable VIP 리딤 유효 여부
 * @property vipRewardInFlight VIP 리딤 진행 여부
 * @property categoryIndex 선택된 카테고리 인덱스
 * @property categoriesLoadState 카테고리 로딩 상태
 * @property guides 가이드 목록
 * @property categoryContents 카테고리별 콘텐츠 상태 맵
 * @property isNoticeChecked 공지 확인 완료 여부
 * @property showNoticeDialog 공지 다이얼로그 표시 여부
 * @property isNoticePresentationCompleted 홈 세션 동안 공지 노출 라운드 완료 여부
 * @property popupNotices 팝업 공지 모델 목록
 * @property subscriptionUnreadCount 구독/공지 미읽음 카운트
 * @property subscriptionAuthSessionKey 구독/공지 카운트에 사용한 세션 식별자
 * @property continueWatchingItem 이어보기 대상
 * @property splashOverlayCompleted 스플래시 오버레이 종료 여부
 * @property homeInterstitialPhase Home 인터스티셜 광고 phase
 * @property homeInterstitialMakeup 비활성 중 놓친 Home 인터스티셜의 보충 상태
 * @property adFreeIncentiveRequested 광고 제거 인센티브 요청 여부
 * @property isAdFreeIncentiveCompleted 광고 제거 인센티브 처리 완료 여부
 * @property isScreenActive 허브 스택 맨 위(활성) 여부
 * @property isFirstScreenSettled 진입 본문이 첫 화면으로 정착했는지 여부
 * @property isNoticeFirstScreenWaitExpired 첫 화면 정착 대기가 만료됐는지 여부
 * @property hasUserInteracted 홈 세션에서 사용자 상호작용 발생 여부
 * @property isNoticeDeferredToHomeReturn 공지 제시를 홈 탭 복귀로 보류했는지 여부
 * @property isAppForeground 프로세스 레벨 전경 여부
 */
@Immutable
public data class HomeState(
    public val vipClosed: Boolean = false,
    public val vipRedeemAvailable: Boolean = true,
    public val vipRewardInFlight: Boolean = false,
    public val categoryIndex: Int = 0,
    public val categoriesLoadState: CategoriesLoadState = CategoriesLoadState.Loading,
    public val guides: List<GuideUiModel> = emptyList(),
    public val categoryContents: Map<String, CategoryContentState> = emptyMap(),
    private val isNoticeChecked: Boolean = false,
    public val showNoticeDialog: Boolean = false,
    private val isNoticePresentationCompleted: Boolean = false,
    public val popupNotices: List<PopupNotice> = emptyList(),
    public val subscriptionUnreadCount: Int = 0,
    public val subscriptionAuthSessionKey: String? = null,
    public val continueWatchingItem: ContinueWatchingItem? = null,
    private val splashOverlayCompleted: Boolean = false,
    private val homeInterstitialPhase: HomeInterstitialPhase = HomeInterstitialPhase.Pending,
    public val homeInterstitialMakeup: HomeInterstitialMakeup = HomeInterstitialMakeup.None,
    private val adFreeIncentiveRequested: Boolean = false,
    private val isAdFreeIncentiveCompleted: Boolean = false,
    public val isScreenActive: Boolean = false,
    public val isFirstScreenSettled: Boolean = false,
    private val isNoticeFirstScreenWaitExpired: Boolean = false,
    public val hasUserInteracted: Boolean = false,
    public val isNoticeDeferredToHomeReturn: Boolean = false,
    public val isAppForeground: Boolean = true,
) {
    // The last step in the Home overlay order: splash, notice round, interstitial, makeup and
    // ad-free incentive must all be done. This does not check isScreenActive;
    // isContinueWatchingPresented adds that.
    public val canPresentContinueWatching: Boolean
        get() =
            continueWatchingItem != null &&
                splashOverlayCompleted &&
                isNoticePresentationCompleted &&
                !showNoticeDialog &&
                homeInterstitialPhase == HomeInterstitialPhase.Finished &&
                !isHomeInterstitialMakeupInFlight &&
                isAdFreeIncentiveCompleted

    // The dialog waits for the first screen to settle unless the wait has expired.
    public val canPresentNoticeDialog: Boolean
        get() = showNoticeDialog && (isFirstScreenSettled || isNoticeFirstScreenWaitExpired)

    public val shouldAttemptHomeInterstitialMakeup: Boolean
        get() = isScreenActive && isHomeInterstitialMakeupInFlight

    public val shouldExecuteHomeInterstitial: Boolean
        get() = isScreenActive && homeInterstitialPhase == HomeInterstitialPhase.Requesting

    // Requested at most once per state, and only after the interstitial is Finished and no makeup
    // is running.
    public val shouldRequestAdFreeIncentive: Boolean
        get() =
            isScreenActive &&
                splashOverlayCompleted &&
                isNoticeChecked &&
                isNoticePresentationCompleted &&
                !showNoticeDialog &&
                homeInterstitialPhase == HomeInterstitialPhase.Finished &&
                !isHomeInterstitialMakeupInFlight &&
                !adFreeIncentiveRequested

    // Only from Pending. Once Requesting or Finished, the interstitial is not requested again.
    public val shouldRequestHomeInterstitial: Boolean
        get() =
            isScreenActive &&
                splashOverlayCompleted &&
                isNoticeChecked &&
                isNoticePresentationCompleted &&
                !showNoticeDialog &&
                homeInterstitialPhase == HomeInterstitialPhase.Pending

    public val isContinueWatchingPresented: Boolean
        get() = canPresentContinueWatching && isScreenActive

    public val isHomeInterstitialMakeupInFlight: Boolean
        get() = homeInterstitialMakeup == HomeInterstitialMakeup.Attempting

    // True only after the splash overlay and before settle or expiry. It is true while the notice
    // is unchecked or its dialog is pending.
    internal val shouldWaitNoticeForFirstScreen: Boolean
        get() =
            (!isNoticeChecked || showNoticeDialog) &&
                splashOverlayCompleted &&
                !isFirstScreenSettled &&
                !isNoticeFirstScreenWaitExpired

    // Returns true once the first screen has something final to show, loaded or failed.
    internal fun isFirstScreenContentSettledNow(): Boolean =
        when (val loadState = categoriesLoadState) {
            // A category load Error counts as settled, so the notice wait does not hang on a
            // failed load.
            CategoriesLoadState.Loading -> false
            is CategoriesLoadState.Error -> true
            is CategoriesLoadState.Loaded -> {
                // An out-of-range categoryIndex gives null here, so the screen is not settled.
                val activeId = loadState.categories.getOrNull(categoryIndex)?.id
                val contentState = activeId?.let { categoryContents[it] }
                contentState is CategoryContentState.Content || contentState is CategoryContentState.Error
            }
        }

    // Busy while the interstitial or its makeup is running, or while a requested ad-free incentive
    // is not yet completed.
    internal val isOtherHomeOverlayBusy: Boolean
        get() =
            homeInterstitialPhase == HomeInterstitialPhase.Requesting ||
                isHomeInterstitialMakeupInFlight ||
                (adFreeIncentiveRequested && !isAdFreeIncentiveCompleted)

    /**
     * Home 활성 전이에 따른 인터스티셜 보충 상태 전이.
     *  - 비활성 전이 + Requesting 진행 중 + [interacted] 아님 + 보충 `None`: `Owed` 기록.
     *  - 비활성 전이 + 보충 `Attempting`: `Spent`.
     *  - 비활성에서 활성 전이 + 보충 `Owed`: [interacted]면 `None`, 아니면 전경·Finished·공지 미표시·보류 공지 없음일 때 `Attempting`.
     *  - 그 외에는 현재 값을 유지한다.
     */
    internal fun makeupOnScreenActive(
        screenActive: Boolean,
        interacted: Boolean,
    ): HomeInterstitialMakeup =
        when {
            // Owed is recorded only from None, so an interrupted interstitial is owed at most
            // once. Leaving during an Attempting makeup spends it, so it is not retried.
            !screenActive -> {
                when {
                    homeInterstitialPhase == HomeInterstitialPhase.Requesting &&
                        !interacted &&
                        homeInterstitialMakeup == HomeInterstitialMakeup.None ->
                        HomeInterstitialMakeup.Owed
                    homeInterstitialMakeup == HomeInterstitialMakeup.Attempting ->
                        HomeInterstitialMakeup.Spent
                    else -> homeInterstitialMakeup
                }
            }
            // Already active, so this is not an inactive-to-active transition and the makeup stays
            // as it is.
            isScreenActive -> homeInterstitialMakeup
            // Only Owed can move to None or Attempting on return. Spent and Attempting are left
            // unchanged.
            homeInterstitialMakeup != HomeInterstitialMakeup.Owed -> homeInterstitialMakeup
            interacted -> HomeInterstitialMakeup.None
            // A deferred notice released by this same return takes priority. The makeup then stays
            // Owed and can be attempted on a later return.
            isAppForeground &&
                homeInterstitialPhase == HomeInterstitialPhase.Finished &&
                !showNoticeDialog &&
                !shouldShowDeferredNoticeOn(screenActive) ->
                HomeInterstitialMakeup.Attempting
            else -> homeInterstitialMakeup
        }

    /** 다시 가져온 공지를 보류해야 하는 사유. 보류할 필요가 없으면 null. */
    internal fun refetchedNoticeDeferReason(interacted: Boolean, lateInteracted: Boolean): NoticeDeferReason? =
        when {
            // Order sets priority. A hidden Home wins over a busy overlay, which wins over a late
            // interaction.
            !isScreenActive || !isAppForeground -> NoticeDeferReason.HomeHidden
            isOtherHomeOverlayBusy -> NoticeDeferReason.OverlayBusy
            !interacted && lateInteracted -> NoticeDeferReason.LateInteracted
            else -> null
        }

    /** 비활성이던 Home이 활성으로 돌아올 때 보류된 공지를 제시해야 하는지 여부. */
    internal fun shouldShowDeferredNoticeOn(screenActive: Boolean): Boolean =
        screenActive && !isScreenActive && isNoticeDeferredToHomeReturn

    // Only on a background-to-foreground change while Home is already active.
    internal fun shouldShowDeferredNoticeOnAppForeground(appForeground: Boolean): Boolean =
        appForeground && !isAppForeground && isScreenActive && isNoticeDeferredToHomeReturn

    public fun withAppForeground(appForeground: Boolean): HomeState {
        // Read before the copy, since it compares against the old isAppForeground.
        val showDeferredNotice = shouldShowDeferredNoticeOnAppForeground(appForeground)
        return copy(
            showNoticeDialog = showNoticeDialog || showDeferredNotice,
            isNoticeDeferredToHomeReturn = isNoticeDeferredToHomeReturn && !showDeferredNotice,
            isAppForeground = appForeground,
        )
    }

    // Releases unconditionally. The caller decides that the overlay has ended.
    internal fun withDeferredNoticeReleasedAfterOverlay(): HomeState =
        copy(
            showNoticeDialog = true,
            isNoticeDeferredToHomeReturn = false,
        )

    /** 허브 스택 활성 여부([isScreenActive]) 전이를 반영한 상태를 돌려준다. */
    public fun withScreenActive(screenActive: Boolean, interacted: Boolean): HomeState {
        // Computed from the state before the transition. It reads the old isScreenActive and the
        // Requesting phase, and the copy below moves the phase from Requesting to Finished.
        // Computing it after the copy would never record Owed.
        val makeup = makeupOnScreenActive(screenActive, interacted)
        // 비활성으로 전이할 때 이미 제시 중이던 이어보기 항목은 내려놓는다.
        val continueWatching = if (!screenActive && isContinueWatchingPresented) null else continueWatchingItem
        val showDialog = showNoticeDialog || shouldShowDeferredNoticeOn(screenActive)
        val deferredToHomeReturn = isNoticeDeferredToHomeReturn && !shouldShowDeferredNoticeOn(screenActive)
        val runningRequest = homeInterstitialPhase == HomeInterstitialPhase.Requesting
        return copy(
            showNoticeDialog = showDialog,
            isNoticePresentationCompleted = when {
                // Leaving Home ends the notice round unless the notice was never checked, a dialog
                // is still pending, or the notice is deferred to the Home return. Those cases keep
                // the round open for later.
                screenActive -> isNoticePresentationCompleted
                !isNoticeChecked -> isNoticePresentationCompleted
                showNoticeDialog -> isNoticePresentationCompleted
                isNoticePresentationCompleted -> true
                isNoticeDeferredToHomeReturn -> isNoticePresentationCompleted
                else -> true
            },
            continueWatchingItem = continueWatching,
            homeInterstitialPhase = if (!screenActive && runningRequest) {
                // An interstitial still Requesting when Home goes inactive is closed as Finished,
                // so it is not requested again. The missed showing is tracked by the makeup state
                // instead.
                HomeInterstitialPhase.Finished
            } else {
                homeInterstitialPhase
            },
            homeInterstitialMakeup = makeup,
            isScreenActive = screenActive,
            isNoticeDeferredToHomeReturn = deferredToHomeReturn,
        )
    }

    // 세션 키와 이어보기 항목은 존재 여부만, 목록은 크기만 출력한다.
    override fun toString(): String =
        "HomeState(categoryIndex=$categoryIndex" +
            ", categoriesLoadState=$categoriesLoadState" +
            ", categoryContents=$categoryContents" +
            ", guides=${guides.size}" +
            ", popupNotices=${popupNotices.size}" +
            ", continueWatchingItem=${if (continueWatchingItem != null) "present" else "null"}" +
            ", vipClosed=$vipClosed" +
            ", vipRedeemAvailable=$vipRedeemAvailable" +
            ", vipRewardInFlight=$vipRewardInFlight" +
            ", isNoticeChecked=$isNoticeChecked" +
            ", showNoticeDialog=$showNoticeDialog" +
            ", isNoticePresentationCompleted=$isNoticePresentationCompleted" +
            ", subscriptionUnreadCount=$subscriptionUnreadCount" +
            ", subscriptionAuthSession=${if (subscriptionAuthSessionKey != null) "present" else "null"}" +
            ", splashOverlayCompleted=$splashOverlayCompleted" +
            ", homeInterstitialPhase=$homeInterstitialPhase" +
            ", homeInterstitialMakeup=$homeInterstitialMakeup" +
            ", adFreeIncentiveRequested=$adFreeIncentiveRequested" +
            ", isAdFreeIncentiveCompleted=$isAdFreeIncentiveCompleted" +
            ", isScreenActive=$isScreenActive" +
            ", isFirstScreenSettled=$isFirstScreenSettled" +
            ", isNoticeFirstScreenWaitExpired=$isNoticeFirstScreenWaitExpired" +
            ", hasUserInteracted=$hasUserInteracted" +
            ", isNoticeDeferredToHomeReturn=$isNoticeDeferredToHomeReturn)"
}
