/*
 * Suspend predicate that is true only when the captured request's correlation id is in the given
 * set.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdRequest

/** 关联 id 命中检查。 */
internal class CorrelationIdCheck(private val event: AdRequest) : suspend (Set<String>) -> Boolean {
    override suspend fun invoke(relevantIds: Set<String>): Boolean = relevantIds.contains(event.correlationId)
}
