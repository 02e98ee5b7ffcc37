/*
 * Runs the supplied render function on the given ad config and returns its SDK outcome unchanged.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.SdkOutcome

private suspend inline fun invokeSdkOutcome(
    render: suspend (AdConfig) -> SdkOutcome,
    renderConfig: AdConfig,
): SdkOutcome {
    return render.invoke(renderConfig)
}
