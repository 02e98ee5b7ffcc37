package com.yy.myuko.feature.advertising.event

import com.yy.myuko.feature.advertising.error.AdError
import com.yy.myuko.feature.advertising.model.AdInfo

/** Progress of one source of the waterfall. */
sealed class AdSourceEvent {
    data class LoadStart(val adInfo: AdInfo) : AdSourceEvent()
    data class LoadSuccess(val adInfo: AdInfo) : AdSourceEvent()
    data class LoadFailed(val adInfo: AdInfo, val error: AdError) : AdSourceEvent()
}
