package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.PreGrantedAdGate
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

class PlaybackStateMachine : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

    companion object {
        /** 质量切换失败时的提示文案，附上仍保持的质量标签。 */
        internal fun qualitySwitchFailedToast(keptQualityLabel: String): String =
            "\u5207\u6362\u5931\u8d25\uff0c\u5df2\u4fdd\u6301$keptQualityLabel"
    }

    /**
     * 换 token 闸的判定结果：广告 token / 签名（可为 null）与分类终局 [outcome]。
     * [of] 从广告加载的 `Either` 映射而来。
     */
    data class GateResult(
        val adToken: String?,
        val adSignature: String?,
        val outcome: SwitchGateOutcome = SwitchGateOutcome.SoftFail,
    ) {
        /**
         * LocalOnly equals VipMemo, and NoOverlay equals CapTimedOut, under data-class equality,
         * so an equality check cannot tell the two apart.
         */
        companion object {
            /** 不换 token / 签名，按 [SwitchGateOutcome.ClearNoAd] 处理。 */
            val LocalOnly = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.ClearNoAd,
            )

            /** 不换 token / 签名，按 [SwitchGateOutcome.SoftFail] 处理。 */
            val NoOverlay = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.SoftFail,
            )

            /** VIP 跳广：不换 token / 签名，按 [SwitchGateOutcome.ClearNoAd] 处理。 */
            val VipMemo = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.ClearNoAd,
            )

            /** 超时降级：不换 token / 签名，按 [SwitchGateOutcome.SoftFail] 处理。 */
            val CapTimedOut = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.SoftFail,
            )

            /**
             * Maps an ad load result to a gate result. Both sides carry a token and a signature,
             * so a failed load can still exchange a token.
             */
            fun of(result: Either<AdError, AdSuccess>): GateResult {
                val success = result.getOrNull()
                if (success != null) {
                    // On success no error is passed, so the outcome depends on the token alone.
                    return GateResult(
                        adToken = success.adToken,
                        adSignature = success.adSignature,
                        outcome = switchGateOutcomeOf(success.adToken, null),
                    )
                }
                // getOrNull is null only for Left here, because AdSuccess is non-null, so this
                // cast cannot fail.
                val left = (result as Either.Left<AdError>).value
                return GateResult(
                    adToken = left.adToken,
                    adSignature = left.adSignature,
                    outcome = switchGateOutcomeOf(left.adToken, left),
                )
            }
        }
    }

    /** 预取资源的处理方式：重新获取，或复用已解析的资源。 */
    sealed interface PrefetchGate {
        data class Refetch(val preGranted: PreGrantedAdGate) : PrefetchGate

        data class Reuse(
            val source: ResolvedPlaySource,
            val requestedQuality: VideoQualityUi?,
        ) : PrefetchGate
    }

    /** 切集时预加载的匹配结果。 */
    sealed interface PreloadSwitch {
        data class Hit(val playing: PlaybackState.Playing) : PreloadSwitch

        /**
         * preGrantedAdGate may be null when no pre-granted gate applies.
         */
        data class Miss(val preGrantedAdGate: PreGrantedAdGate?) : PreloadSwitch

        data object PrefetchCandidate : PreloadSwitch
    }

    /**
     * A plain class, not a data class, so two outcomes compare by identity and are never equal by
     * value.
     */
    class PreparedResolveOutcome(
        val result: Either<PlaybackError, ResolvedPlaySource>,
        val preparation: PreparedPlaySource,
        val exchangeTokenRefreshed: Boolean,
    )
}
