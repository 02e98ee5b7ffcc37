/*
 * Decides whether to show a queued reward-offer overlay, shows it, and reports the user's answer
 * back to frequency tracking. request runs cheap checks in order (ad support, first launch,
 * configured skip, frequency decision) and only then queues through the QueueOverlay base. It
 * holds the frequency reservation until that queued call returns. Once composed, the overlay
 * records the showing, and the controller's answer picks either the dialog or an immediate Skipped
 * result.
 */
package com.yy.myuko.shared.presentation.component.adfree

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.yy.myuko.core.ui.foundation.overlay.QueueOverlay
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.presentation.app.AppLaunchSession

class AdFreeIncentiveOverlay(
    private val frequencyController: AdFreeIncentiveFrequencyController,
    private val appLaunchSession: AppLaunchSession,
    private val adSdkReadyGate: AdSdkReadyGate,
) : QueueOverlay<AdFreeIncentiveOverlayRequest, AdFreeIncentiveOverlayResult>() {

    /**
     * recordOverlayResult records nothing for this value, so a timeout leaves no result against
     * the reservation.
     */
    override val timeoutResult: AdFreeIncentiveOverlayResult = AdFreeIncentiveOverlayResult.TimedOut

    override val zIndex: Int
        get() = 10

    suspend fun request(
        scene: AdFreeIncentiveScene,
    ): AdFreeIncentiveOverlayResult {
        if (!adSdkReadyGate.isSupported()) {
            return AdFreeIncentiveOverlayResult.Skipped(AdFreeIncentiveSkipReason.RewardedAdUnavailable.INSTANCE)
        }
        if (appLaunchSession.isFirstLaunchSession()) {
            return AdFreeIncentiveOverlayResult.Skipped(AdFreeIncentiveSkipReason.FirstLaunch.INSTANCE)
        }
        // Checked before requestConfigured, so a configured skip returns without ever taking a
        // reservation that would need releasing.
        frequencyController.configuredSkipReason(scene)?.let { reason ->
            return AdFreeIncentiveOverlayResult.Skipped(reason)
        }
        val reservation = when (val decision = frequencyController.requestConfigured(scene)) {
            is AdFreeIncentiveFrequencyDecision.Show -> decision.reservation
            is AdFreeIncentiveFrequencyDecision.Skip ->
                return AdFreeIncentiveOverlayResult.Skipped(decision.reason)
        }
        // The finally releases the reservation whether the queued request returns, throws or is
        // cancelled. The result is recorded only on a normal return, and before the release.
        try {
            return super.request(AdFreeIncentiveOverlayRequest(scene, reservation))
                .also { result -> recordOverlayResult(reservation, result) }
        } finally {
            frequencyController.release(reservation)
        }
    }

    private fun recordOverlayResult(
        reservation: AdFreeIncentiveFrequencyReservation,
        result: AdFreeIncentiveOverlayResult,
    ) {
        // Only user outcomes map to a frequency result. Skipped and TimedOut become null and
        // record nothing, while Refused becomes the frequency Refused.
        val frequencyResult = when (result) {
            AdFreeIncentiveOverlayResult.Refused -> AdFreeIncentiveFrequencyResult.Refused
            AdFreeIncentiveOverlayResult.RewardGranted -> AdFreeIncentiveFrequencyResult.RewardGranted
            AdFreeIncentiveOverlayResult.RewardAborted -> AdFreeIncentiveFrequencyResult.RewardAborted
            is AdFreeIncentiveOverlayResult.Skipped,
            AdFreeIncentiveOverlayResult.TimedOut,
            -> null
        }
        frequencyResult?.let { frequencyController.recordResult(it, reservation) }
    }

    @Composable
    override fun Overlay(
        event: AdFreeIncentiveOverlayRequest,
        onComplete: (AdFreeIncentiveOverlayResult) -> Unit,
    ) {
        // A fresh ViewModel scope per request, cleared when the overlay leaves composition.
        val storeOwner = remember(event) {
            object : ViewModelStoreOwner {
                override val viewModelStore = ViewModelStore()
            }
        }
        // Keyed on the owner, so a new event builds a new owner, and the previous owner's
        // ViewModels are cleared when it is replaced or leaves composition.
        DisposableEffect(storeOwner) { onDispose { storeOwner.viewModelStore.clear() } }
        val decision = remember(event.reservation) {
            mutableStateOf<AdFreeIncentiveFrequencyDecision?>(null)
        }
        // recordShown runs once per reservation. Until it returns, decision stays null and nothing
        // is drawn.
        LaunchedEffect(event.reservation) {
            decision.value = frequencyController.recordShown(event.reservation)
        }
        CompositionLocalProvider(LocalViewModelStoreOwner provides storeOwner) {
            when (val currentDecision = decision.value) {
                is AdFreeIncentiveFrequencyDecision.Show ->
                    AdFreeIncentiveDialog(
                        durationMinutes = event.reservation.rewardDurationMinutes,
                        levelName = event.reservation.rewardLevelName,
                        onFinished = { result -> onComplete(result.toOverlayResult()) },
                    )
                is AdFreeIncentiveFrequencyDecision.Skip ->
                    LaunchedEffect(currentDecision.reason) {
                        onComplete(AdFreeIncentiveOverlayResult.Skipped(currentDecision.reason))
                    }
                null -> Unit
            }
        }
    }
}

/**
 * Maps the dialog outcome one-to-one, so Granted becomes RewardGranted and Aborted becomes
 * RewardAborted, which recordOverlayResult then records.
 */
private fun AdFreeIncentiveDialogResult.toOverlayResult(): AdFreeIncentiveOverlayResult =
    when (this) {
        AdFreeIncentiveDialogResult.Refused -> AdFreeIncentiveOverlayResult.Refused
        AdFreeIncentiveDialogResult.Granted -> AdFreeIncentiveOverlayResult.RewardGranted
        AdFreeIncentiveDialogResult.Aborted -> AdFreeIncentiveOverlayResult.RewardAborted
    }
