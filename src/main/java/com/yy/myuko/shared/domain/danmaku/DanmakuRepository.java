/*
 * Declares the danmaku operations the domain layer relies on: fetching, sending, liking, deleting
 * and reporting danmaku, caching an episode for offline use, coin checks, and reading and writing
 * config. Every method except getDanmakuConfig is a Kotlin suspend function seen from Java. It
 * takes a Continuation and returns Object, which is either the result or the coroutine-suspended
 * marker. Results come wrapped in arrow's Either, with the error on the left and the value on the
 * right, or Unit when there is no value.
 */
package com.yy.myuko.shared.domain.danmaku;

import arrow.core.Either;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError;
import com.yy.myuko.shared.domain.danmaku.model.Danmaku;
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheck;
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig;
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation;
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput;
import com.yy.myuko.shared.domain.episode.model.EpisodeKey;
import com.yy.myuko.shared.domain.report.ContentReportResult;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/** 弹幕仓库接口 */
public interface DanmakuRepository {
  Object cacheForOfflinePlayback(
      EpisodeKey episodeKey, Continuation<? super Either<? extends DanmakuError, Unit>> $completion);

  /**
   * The error side is DomainError rather than DanmakuError, as for sendDanmaku, so callers must
   * handle a wider error type here.
   */
  Object checkDanmakuCoin(
      Continuation<? super Either<? extends DomainError, DanmakuCoinCheck>> $completion);

  Object deleteDanmaku(
      String danmakuId,
      Continuation<? super Either<? extends DanmakuError, Unit>> $completion);

  /**
   * This is the only non-suspending member: config arrives as a Flow, with no Either-typed error.
   */
  Flow<DanmakuConfig> getDanmakuConfig();

  /**
   * The timestamps are boxed Long, so callers may pass null; the signature does not fix their
   * unit.
   */
  Object getDanmakuList(
      EpisodeKey episodeKey,
      Long startTimestamp,
      Long endTimestamp,
      Continuation<? super Either<? extends DanmakuError, ? extends List<Danmaku>>> $completion);

  Object likeDanmaku(
      String danmakuId,
      Continuation<? super Either<? extends DanmakuError, Unit>> $completion);

  Object removeCachedDanmakuByAuthor(
      String userId,
      String episodeId,
      Continuation<? super Either<? extends DanmakuError, Unit>> $completion);

  Object reportDanmaku(
      String danmakuId,
      String reason,
      String description,
      boolean removeByAuthor,
      Continuation<? super Either<? extends DanmakuError, ContentReportResult>> $completion);

  /**
   * On success the right side is a String rather than Unit.
   */
  Object sendDanmaku(
      SendDanmakuInput sendDanmakuInput,
      Continuation<? super Either<? extends DomainError, String>> $completion);

  Object syncDanmakuConfig(
      Continuation<? super Either<? extends DanmakuError, Unit>> $completion);

  Object updateDanmakuConfig(
      DanmakuConfigMutation danmakuConfigMutation,
      Continuation<? super Either<? extends DanmakuError, Unit>> $completion);
}
