/*
 * Shows the exchange panel either as a dialog sheet on the end side or as a modal bottom sheet,
 * and gives it a state and an action handler. By default a ViewModel owns that state. Incoming
 * groups and balance are pushed into it, it is opened with the preferred level, and it is told of
 * lifecycle start and stop. Its side effects become toasts or the success callback. When a caller
 * passes controlledState or onControlledAction, all of this ViewModel wiring is skipped and the
 * caller drives the content.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.top
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.ModalDialogSheet
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.core.ui.foundation.widgets.SheetSide
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup

/**
 * Bounds for the side sheet width, which is otherwise derived from the window width.
 */
private val ExchangeSideSheetMinWidth = 480.dp
private val ExchangeSideSheetMaxWidth = 640.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExchangeBottomSheet(
    visible: Boolean,
    groups: List<ExchangePlanGroup> = emptyList(),
    coinBalance: Long = 0L,
    currentLevelId: String? = null,
    preferredLevelId: String? = null,
    onDismiss: () -> Unit,
    onExchangeSuccess: () -> Unit = {},
    onBack: () -> Unit = {},
    isExpanded: Boolean = true,
    isSideSheet: Boolean = false,
    controlledState: ExchangeState? = null,
    onControlledAction: ((ExchangeAction) -> Unit)? = null,
) {
    // When hidden, nothing is composed, so none of the effects below are started.
    if (!visible) return

    val viewModel: ExchangeViewModel = viewModel { ExchangeViewModel() }
    val vmState by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // State and dispatch each fall back to the ViewModel on their own, so a caller may override
    // either one.
    val state = controlledState ?: vmState
    val dispatchAction: (ExchangeAction) -> Unit = onControlledAction ?: viewModel.dispatchAction

    // Re-sync data whenever fresh incoming data arrives
    LaunchedEffect(groups, coinBalance, currentLevelId, preferredLevelId, controlledState, onControlledAction) {
        // Any caller control turns off pushing data into the ViewModel.
        if (controlledState != null || onControlledAction != null) return@LaunchedEffect
        // An empty list is not pushed, so data the ViewModel already holds is kept.
        if (groups.isNotEmpty()) {
            viewModel.dispatchAction(
                ExchangeAction.UpdateData(
                    groups = groups,
                    coinBalance = coinBalance,
                    currentLevelId = currentLevelId,
                    preferredLevelId = preferredLevelId,
                ),
            )
        }
    }

    // Apply preferred level when the sheet opens
    LaunchedEffect(controlledState, onControlledAction) {
        if (controlledState != null || onControlledAction != null) return@LaunchedEffect
        // This effect is keyed only on the control inputs, so a later change to preferredLevelId
        // alone does not reopen the sheet. That change reaches the ViewModel only through
        // UpdateData above.
        viewModel.dispatchAction(ExchangeAction.Open(preferredLevelId = preferredLevelId))
    }

    // These lifecycle effects are composed only in uncontrolled mode, so switching modes adds or
    // removes them.
    if (controlledState == null && onControlledAction == null) {
        LifecycleEventEffect(Lifecycle.Event.ON_START) {
            viewModel.onStart()
        }
        LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
            viewModel.onStop()
        }
    }

    if (controlledState == null && onControlledAction == null) {
        LaunchedEffect(viewModel) {
            // Collection restarts only if the ViewModel instance changes. CloseSheet calls
            // onExchangeSuccess, not onDismiss.
            viewModel.sideEffects.collect { effect ->
                when (effect) {
                    is ExchangeSideEffect.ShowToast -> toaster.show(effect.toastState)
                    is ExchangeSideEffect.CloseSheet -> onExchangeSuccess()
                }
            }
        }
    }

    val containerSize = LocalWindowInfo.current.containerSize
    val colorScheme = MyukoTheme.colorScheme
    // The container color drawn over the page color gives the single background used by both sheet
    // variants.
    val pageBg = colorScheme.bgColorContainer.compositeOver(colorScheme.bgColorPage)

    if (isSideSheet) {
        // For example, a window 1920 px wide at density 2 is 960 dp, a quarter of that is 240 dp,
        // and this is raised to 480 dp. A window of 3200 dp gives 800 dp, which is cut to 640 dp.
        val screenWidth = with(LocalDensity.current) { containerSize.width.toDp() }
        // A quarter of the window width, clamped to the side sheet bounds
        val sideSheetWidth =
            (screenWidth * 0.25f).coerceIn(
                minimumValue = ExchangeSideSheetMinWidth,
                maximumValue = ExchangeSideSheetMaxWidth,
            )
        // Always visible here, because the early return already handled the hidden case.
        ModalDialogSheet(
            visible = true,
            onDismissRequest = onDismiss,
            side = SheetSide.End,
            containerColor = pageBg,
        ) {
            // Fills the full height and takes the clamped width, with the side sheet presentation.
            ExchangeContentScaffold(
                state = state,
                onAction = dispatchAction,
                onDismissRequest = onDismiss,
                onChannelBack = onBack,
                isExpanded = isExpanded,
                presentation = ExchangePresentation.SideSheet,
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .width(sideSheetWidth),
            )
        }
    } else {
        // Skipping the partial state makes the sheet open and settle fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        MyukoModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = MyukoTheme.shapes.medium.top(),
            backgroundColor = pageBg,
            dragHandle = null,
        ) {
            // The bottom sheet content gets no width constraint and no explicit presentation.
            ExchangeSheetContent(
                state = state,
                onAction = dispatchAction,
                onDismissRequest = onDismiss,
                onChannelBack = onBack,
                isExpanded = isExpanded,
                modifier = Modifier,
            )
        }
    }
}
