/*
 * Connects the welfare screen to its view model. Tab visibility and app foreground changes are
 * reported as actions, data loads when the tab becomes active, and view-model side effects become
 * toasts, reward overlays or navigation. WelfareScreen places ReportWelfareScreenVisibility and
 * WelfareRewardOverlay around WelfareContent, and all three read the same tab-active flag. While
 * the tab is inactive, droppable toasts are discarded and reward follow-up messages are deferred
 * in the overlay state.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.system.lifecycle.platformLifecycleOwner
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.screen.main.LocalMainTabActive
import com.yy.myuko.shared.presentation.toast.ToastMessage
import com.yy.myuko.shared.presentation.widget.RewardOverlay
import com.yy.myuko.shared.presentation.widget.RewardOverlayState
import com.yy.myuko.shared.presentation.widget.rememberRewardOverlayState

/**
 * 上报福利页的可见状态与应用前后台切换。
 * 激活时仅在状态变化时上报，非激活时每次都上报。
 */
@Composable
fun ReportWelfareScreenVisibility(
    viewModel: Any?,
    onAction: (WelfareAction) -> Unit,
    tabActive: Boolean = LocalMainTabActive.current,
) {
    // Single-slot array holding the last reported active value; it can change without recomposing,
    // and it resets to false whenever viewModel changes.
    val lastReportedActive = remember(viewModel) { BooleanArray(1) }
    DisposableEffect(viewModel, tabActive) {
        // An active change is reported only if it differs from the last report, but inactive is
        // always reported. For example, the first composition with tabActive false gives false !=
        // false, which is false, yet !tabActive is true, so inactive is sent.
        if (lastReportedActive[0] != tabActive || !tabActive) {
            lastReportedActive[0] = tabActive
            onAction(WelfareAction.ChangeScreenActive(tabActive))
        }
        // Nothing to undo here; the inactive report on leaving the screen happens in the second
        // effect's onDispose.
        onDispose { }
    }
    // Keyed only on viewModel, so switching tabs does not remove and re-add the lifecycle
    // observer.
    DisposableEffect(viewModel) {
        val lifecycle = platformLifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> onAction(WelfareAction.ChangeAppForeground(true))
                Lifecycle.Event.ON_STOP -> onAction(WelfareAction.ChangeAppForeground(false))
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Sends inactive on disposal only if active was the last report, so an inactive report
            // is not sent twice.
            if (lastReportedActive[0]) {
                lastReportedActive[0] = false
                onAction(WelfareAction.ChangeScreenActive(false))
            }
        }
    }
}

@Composable
fun WelfareRewardOverlay(
    state: RewardOverlayState,
    onFollowUpMessage: (String) -> Unit,
    active: Boolean = LocalMainTabActive.current,
) {
    // Both holders let callbacks that live a long time read the newest callback and active flag
    // without restarting the effect.
    val latestOnFollowUpMessage = rememberUpdatedState(onFollowUpMessage)
    val currentTabActive = rememberUpdatedState(active)

    // Reruns on every active change. Hiding tells the overlay its host is gone. Becoming active
    // with no reward on screen flushes deferred follow-up messages.
    LaunchedEffect(state, active) {
        when {
            !active -> state.onHostHidden()
            state.current == null -> {
                val pendingMessages = state.takePendingFollowUps()
                pendingMessages.forEach(latestOnFollowUpMessage.value)
            }
        }
    }
    // The overlay is composed only while active.
    if (active) {
        RewardOverlay(
            state = state,
            onFollowUpMessage = { message ->
                if (currentTabActive.value) {
                    latestOnFollowUpMessage.value(message)
                } else {
                    state.deferFollowUp(message)
                }
            },
        )
    }
}

/**
 * 福利页入口组件。
 */
@Composable
fun WelfareScreen(
    onBack: () -> Unit = {},
    toGoldCoinDetail: () -> Unit = {},
    onClose: () -> Unit = {},
    toRegister: () -> Unit = {},
    toHome: () -> Unit = {},
    onMembership: () -> Unit = {},
    contentPadding: Dp = 0.dp,
    prefetch: Boolean = false,
    viewModel: WelfareViewModel = viewModel { WelfareViewModel(prefetch = prefetch) },
) {
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    val tabActive = LocalMainTabActive.current

    // Tab 激活时上报进入并加载数据。
    LaunchedEffect(tabActive) {
        // Each time the tab becomes active, onPageEnter runs before Load is dispatched.
        if (tabActive) {
            viewModel.onPageEnter()
            viewModel.dispatchAction(WelfareAction.Load)
        }
    }

    ReportWelfareScreenVisibility(viewModel = viewModel, onAction = viewModel.dispatchAction, tabActive = tabActive)

    // Set by WelfareContent's onFirstContentSettled callback, only when it reports started as
    // true.
    var allCardsDrawn by remember { mutableStateOf(false) }
    val firstScreenSettled = state.isFirstScreenSettled()
    LaunchedEffect(firstScreenSettled, allCardsDrawn) {
        if (firstScreenSettled && allCardsDrawn) {
            // Waits one frame so the first-screen-rendered report follows a frame drawn after both
            // conditions hold.
            withFrameNanos {}
            viewModel.onFirstScreenRendered()
        }
    }

    val rewardOverlay = rememberRewardOverlayState()
    // The collector below is keyed only on viewModel and is never restarted on tab switches, so it
    // reads this holder for the current tab state.
    val tabActiveNow by rememberUpdatedState(tabActive)
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            // Tab 不活跃时丢弃可丢弃的 Toast。
            if (!tabActiveNow && effect.isBackgroundDroppableToast()) {
                return@collect
            }
            when (effect) {
                is WelfareEffect.ShowMessage -> toaster.show(
                    ToastMessage.map(effect.message, tag = "WelfareScreen"),
                )

                is WelfareEffect.ShowServerReason -> toaster.show(
                    ToastMessage.mapServerReason(effect.message),
                )

                // 签到成功不在此处提示。
                is WelfareEffect.SignInSuccess -> Unit
                is WelfareEffect.ShowReward -> rewardOverlay.show(effect.item)
                is WelfareEffect.TaskCompleteSuccess -> toaster.succeed(welfareSuccessToastText(effect.message))
                is WelfareEffect.ReportShareSuccess -> toaster.succeed(welfareSuccessToastText(effect.message))
                is WelfareEffect.NavigateToHome -> toHome()
                is WelfareEffect.NavigateToGoldCoinDetail -> toGoldCoinDetail()
                is WelfareEffect.NavigateToRegister -> toRegister()
            }
        }
    }

    // Every onFirstContentSettled call reports first content rendered, but only a started value
    // marks all cards as drawn.
    WelfareContent(
        state = state,
        contentPadding = contentPadding,
        onAction = viewModel.dispatchAction,
        onBack = onBack,
        onMembership = onMembership,
        prefetch = prefetch,
        tabActive = tabActive,
        onFirstContentSettled = { started ->
            viewModel.onFirstContentRendered()
            if (started) allCardsDrawn = true
        },
    )

    WelfareRewardOverlay(
        state = rewardOverlay,
        onFollowUpMessage = { toaster.show(welfareSuccessToastText(it)) },
        active = tabActive,
    )
}

/**
 * The when is exhaustive, so a new WelfareEffect must be classified here. Only toast effects can
 * be dropped; reward, sign-in and navigation effects are always delivered.
 */
fun WelfareEffect.isBackgroundDroppableToast(): Boolean = when (this) {
    is WelfareEffect.ShowMessage,
    is WelfareEffect.ShowServerReason,
    is WelfareEffect.TaskCompleteSuccess,
    is WelfareEffect.ReportShareSuccess -> true

    is WelfareEffect.ShowReward,
    is WelfareEffect.SignInSuccess,
    WelfareEffect.NavigateToHome,
    WelfareEffect.NavigateToGoldCoinDetail,
    WelfareEffect.NavigateToRegister -> false
}

/**
 * 福利页成功 Toast 文案映射。
 */
fun welfareSuccessToastText(message: String): String = ToastMessage.mapSuccess(message)
