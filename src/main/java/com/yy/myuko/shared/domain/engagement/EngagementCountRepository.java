/*
 * Asynchronous contract that fetches engagement counts for a list of video ids. The Continuation
 * parameter and Object return follow Kotlin's suspend-function convention and yield an Either of
 * EngagementError or the counts.
 */
package com.yy.myuko.shared.domain.engagement;

import arrow.core.Either;

import com.yy.myuko.shared.domain.engagement.error.EngagementError;
import com.yy.myuko.shared.domain.engagement.model.EngagementCount;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface EngagementCountRepository {

  Object getCounts(List<String> videoIds, Continuation<? super Either<? extends EngagementError, ? extends List<EngagementCount>>> continuation);
}
