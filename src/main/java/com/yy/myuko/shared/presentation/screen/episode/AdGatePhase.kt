package com.yy.myuko.shared.presentation.screen.episode

/**
 * Where the episode's entry ad gate stands: nothing yet, waiting on a rewarded (incentive) ad,
 * the interstitial done, or ready to play.
 */
enum class AdGatePhase {
    Idle,
    AwaitingIncentive,
    InterstitialDone,
    Ready,
}
