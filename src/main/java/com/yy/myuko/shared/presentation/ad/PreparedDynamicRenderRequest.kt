/*
 * Lets the bridge stand in for the suspend render callback that the use case expects on its
 * dynamic prepared path.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.SdkOutcome

/**
 * 带动态 taskCode 提供者时传给 [com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase.invokePreparedDynamic] 的 render 闭包,
 * 转发到 [SdkRenderBridge.requestRender]。
 */
internal class PreparedDynamicRenderRequest(private val bridge: SdkRenderBridge) : suspend (AdConfig) -> SdkOutcome {
    /**
     * Each config goes to the bridge, and its outcome is returned as is.
     */
    override suspend fun invoke(config: AdConfig): SdkOutcome = bridge.requestRender(config)
}
