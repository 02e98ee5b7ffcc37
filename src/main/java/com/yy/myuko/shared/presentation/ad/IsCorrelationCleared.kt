package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdRequest

/**
 * 判断 [request] 关联的 correlationId 是否已在 [clearances] 集合中。
 */
internal fun isCorrelationCleared(clearances: Set<String>, request: AdRequest): Boolean =
    request.correlationId in clearances
