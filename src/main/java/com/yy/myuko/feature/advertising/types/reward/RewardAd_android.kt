/*
 * Turns the ad SDK's reward-video and auto-load callbacks into RewardAdEvent values passed to one
 * emit callback. Most handlers log a debug line, run an optional side-effect hook, then emit, in
 * that order. A load failure may be taken over by retryAfterLoadError, which receives the deferred
 * error report instead of it running at once. Debug text is built inside lambdas, so it is only
 * formatted when the logger invokes them.
 */
package com.yy.myuko.feature.advertising.types.reward

import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.base.AutoAdLoadListener
import com.velrilio.sdk.models.AdInfo
import com.velrilio.sdk.reward.WMRewardAdListener
import com.velrilio.sdk.reward.WMRewardInfo
import com.yy.myuko.feature.advertising.toAdError
import com.yy.myuko.feature.advertising.toAdInfo
import com.yy.myuko.feature.advertising.toBidDebugLogger
import com.yy.myuko.feature.advertising.toDebugMessage
import com.yy.myuko.feature.advertising.toLoadFailDebugMessage

/**
 * 创建reward广告事件监听器。
 *
 * @param loadFailMessages 读取加载失败信息
 * @param emit 事件分发回调
 * @param loadAndShowRequested 判断当前是否为loadAndShow流程
 * @param debugLog 调试日志回调
 * @param onLoadSuccess 加载成功副作用
 * @param onLoadError 加载失败副作用
 * @param onPlayError 播放失败副作用
 * @param onClosed 关闭事件副作用
 * @param retryAfterLoadError 加载失败后的强制源降级处理
 * @return WMRewardAdListener
 */
internal fun createRewardAdListener(
    loadFailMessages: () -> String?,
    emit: (RewardAdEvent) -> Unit,
    loadAndShowRequested: () -> Boolean = { false },
    debugLog: (() -> String) -> Unit = { message -> toBidDebugLogger.d { message() } },
    onLoadSuccess: () -> Unit = {},
    onLoadError: () -> Unit = {},
    onPlayError: () -> Unit = {},
    onClosed: () -> Unit = {},
    retryAfterLoadError: (String, () -> Unit) -> Boolean = { _, _ -> false },
): WMRewardAdListener = object : WMRewardAdListener {
    /** 激励视频点击回调。 */
    override fun onVideoAdClicked(adInfo: AdInfo) {
        emit(RewardAdEvent.Clicked(adInfo.toAdInfo()))
    }

    /** 激励视频关闭回调。 */
    override fun onVideoAdClosed(adInfo: AdInfo) {
        debugLog { "reward closed, ${adInfo.toDebugMessage()}" }
        onClosed()
        // onClosed runs before the Closed event is emitted, so any state it changes is already in
        // place when subscribers react.
        emit(RewardAdEvent.Closed(adInfo.toAdInfo()))
    }

    /** 激励视频加载失败回调。 */
    override fun onVideoAdLoadError(error: WindMillError, placementId: String) {
        // The error report is wrapped in a lambda so it can be run now or handed to
        // retryAfterLoadError; loadFailMessages is read when the lambda runs, not when the
        // callback arrives, and a null result becomes an empty string.
        val sendLoadError = {
            val loadFailMessages = loadFailMessages().orEmpty()
            debugLog {
                "reward load failed, placementId=$placementId, error=${error.toDebugMessage()}, " +
                    "loadFailMessages=${loadFailMessages.toLoadFailDebugMessage()}"
            }
            onLoadError()
            emit(
                RewardAdEvent.LoadError(
                    error = error.toAdError(),
                    placementId = placementId,
                    loadFailMessages = loadFailMessages,
                )
            )
        }
        // A true result means the retry handler took the failure: only a debug line is logged
        // here, and neither onLoadError nor the LoadError event happens now. With the default
        // handler, which always returns false, every failure is reported immediately.
        if (retryAfterLoadError(placementId, sendLoadError)) {
            debugLog {
                "reward load failed under ad_force_source, reload without forcing, " +
                    "placementId=$placementId, error=${error.toDebugMessage()}"
            }
            return
        }
        // Reached only when retryAfterLoadError returned false, so each failure is reported at
        // most once from this callback.
        sendLoadError()
    }

    /** 激励视频加载成功回调。 */
    override fun onVideoAdLoadSuccess(placementId: String) {
        // loadAndShowRequested is consulted only inside the log message; it does not change which
        // event is emitted.
        debugLog { "reward load success, placementId=$placementId, isLoadAdAndShow=${loadAndShowRequested()}" }
        onLoadSuccess()
        emit(RewardAdEvent.LoadSuccess(placementId = placementId))
    }

    /** 激励视频播放结束回调。 */
    override fun onVideoAdPlayEnd(adInfo: AdInfo) {
        emit(RewardAdEvent.PlayEnd(adInfo.toAdInfo()))
    }

    /** 激励视频播放失败回调。 */
    override fun onVideoAdPlayError(error: WindMillError, placementId: String) {
        // Play errors have no retry path, so the failure text is read at once, with null mapped to
        // an empty string as for load errors.
        val loadFailMessages = loadFailMessages().orEmpty()
        debugLog {
            "reward play failed, placementId=$placementId, error=${error.toDebugMessage()}, " +
                "loadFailMessages=${loadFailMessages.toLoadFailDebugMessage()}"
        }
        // onPlayError runs before PlayError is emitted, matching the hook-then-emit order of the
        // other handlers.
        onPlayError()
        emit(
            RewardAdEvent.PlayError(
                error = error.toAdError(),
                placementId = placementId,
                loadFailMessages = loadFailMessages,
            )
        )
    }

    /** 激励视频播放开始回调。 */
    override fun onVideoAdPlayStart(adInfo: AdInfo) {
        debugLog { "reward play start, ${adInfo.toDebugMessage()}" }
        emit(RewardAdEvent.PlayStart(adInfo.toAdInfo()))
    }

    /** 激励视频发奖回调。 */
    override fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo) {
        // The SDK reward object is copied field by field into RewardInfo, so subscribers never
        // receive the SDK type.
        emit(RewardAdEvent.Rewarded(adInfo.toAdInfo(), rewardInfo.toCommonRewardInfo()))
    }
}

/**
 * 创建reward自动加载监听器。
 *
 * @param loadFailMessages 读取加载失败信息
 * @param emit 事件分发回调
 * @param debugLog 调试日志回调
 * @return AutoAdLoadListener
 */
internal fun createRewardAutoLoadListener(
    loadFailMessages: () -> String?,
    emit: (RewardAdEvent) -> Unit,
    debugLog: (() -> String) -> Unit = { message -> toBidDebugLogger.d { message() } },
): AutoAdLoadListener = object : AutoAdLoadListener {
    /** 激励视频自动加载失败回调。 */
    override fun onAutoAdLoadFail(error: WindMillError, placementId: String) {
        // The auto-load listener has no side-effect hooks; it only logs and emits, reading failure
        // text with the same null-to-empty rule.
        val loadFailMessages = loadFailMessages().orEmpty()
        debugLog {
            "reward auto load failed, placementId=$placementId, error=${error.toDebugMessage()}, " +
                "loadFailMessages=${loadFailMessages.toLoadFailDebugMessage()}"
        }
        emit(
            RewardAdEvent.AutoLoadFail(
                error = error.toAdError(),
                placementId = placementId,
                loadFailMessages = loadFailMessages,
            )
        )
    }

    /** 激励视频自动加载成功回调。 */
    override fun onAutoAdLoadSuccess(placementId: String) {
        debugLog { "reward auto load success, placementId=$placementId" }
        emit(RewardAdEvent.AutoLoadSuccess(placementId))
    }
}

/** 将激励视频奖励信息转换为公共奖励信息对象。 */
private fun WMRewardInfo.toCommonRewardInfo(): RewardInfo = RewardInfo(
    isRewarded = isReward,
    userId = user_id,
    transId = trans_id,
    thirdTransId = third_trans_id,
)
