/*
 * Terminal results of one SDK render; AdSessionUseCase.renderAndSettle maps every case to a
 * success path or an AdError.
 */
package com.yy.myuko.shared.domain.ad

/** SDK 渲染一次广告的终态。 */
sealed interface SdkOutcome {
    /** 播放完成（激励已达成）。 */
    data object Completed : SdkOutcome
    /** 播放结束后关闭。 */
    data object ClosedAfterPlayEnd : SdkOutcome
    /** 未看完即关闭。 */
    data object UserClosed : SdkOutcome
    /** 用户离开（未关闭、未完成）。 */
    data object UserAbandoned : SdkOutcome
    /** 签名凭证在看完前过期。 */
    data object CredentialExpired : SdkOutcome
    /**
     * The optional SDK code feeds the local throttle, and the no-fill code turns this into NoFill
     * in the session.
     */
    data class LoadFailed(val message: String, val code: String?) : SdkOutcome
    data class PlayFailed(val message: String, val code: String?) : SdkOutcome
    /** 展示前被宿主放弃加载。 */
    data class LoadAbandoned(val reason: String) : SdkOutcome
}
