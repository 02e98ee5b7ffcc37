/*
 * Contract for starting and steering batch download tasks, each identified by a long id. start,
 * startLegacy and enqueueWaiting work from a BatchDownloadRequest and an episode number, while
 * pause, refresh, terminate, currentState and observe act on an existing id. Suspending members
 * take a Continuation and return Object, which is either the result or the suspended marker.
 * Optional hooks for storage checks, slots, concurrency limits and wait or offline markers have
 * default bodies in static $suspendImpl helpers, so implementers override only what they support.
 * By default these hooks do nothing, except that the two pause variants fall back to pause.
 */
package com.yy.myuko.shared.domain.download;

import arrow.core.Either;

import com.yy.myuko.shared.domain.download.error.DownloadError;
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential;
import com.yy.myuko.shared.domain.download.model.BatchDownloadLocalState;
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

/** 批量缓存任务启动器。 */
public interface BatchDownloadTaskStarter {
  /**
   * The default resolves to null, meaning no StorageInsufficient error is reported.
   */
  default Object checkStorageBeforeStart(
      Continuation<? super DownloadError.StorageInsufficient> $completion) {
    return checkStorageBeforeStart$suspendImpl(this, $completion);
  }

  default Object clearOfflinePause(long taskId, Continuation<? super Unit> $completion) {
    return clearOfflinePause$suspendImpl(this, taskId, $completion);
  }

  default Object clearWaitMarkers(long taskId, Continuation<? super Unit> $completion) {
    return clearWaitMarkers$suspendImpl(this, taskId, $completion);
  }

  Object currentState(
      long taskId, Continuation<? super BatchDownloadLocalState> $completion);

  /**
   * Unlike start, this takes no credential; both return a Long inside Either on success, while
   * startLegacy returns only Unit.
   */
  Object enqueueWaiting(
      BatchDownloadRequest request,
      int episodeNumber,
      Continuation<? super Either<? extends DownloadError, Long>> $completion);

  Object existingEpisodes(
      BatchDownloadRequest request, Continuation<? super Set<Integer>> $completion);

  default Object markConcurrencyWait(long taskId, Continuation<? super Unit> $completion) {
    return markConcurrencyWait$suspendImpl(this, taskId, $completion);
  }

  default Object markWaiting(long taskId, Continuation<? super Unit> $completion) {
    return markWaiting$suspendImpl(this, taskId, $completion);
  }

  Flow<BatchDownloadLocalState> observe(long taskId);

  Object pause(long taskId, Continuation<? super Unit> $completion);

  default Object pauseForOffline(long taskId, Continuation<? super Unit> $completion) {
    return pauseForOffline$suspendImpl(this, taskId, $completion);
  }

  default Object pauseForRecovery(long taskId, Continuation<? super Unit> $completion) {
    return pauseForRecovery$suspendImpl(this, taskId, $completion);
  }

  Object refresh(
      long taskId,
      BatchDownloadCredential credential,
      Continuation<? super Either<? extends DownloadError, Unit>> $completion);

  /**
   * Both slot hooks default to no-ops and keep no shared state, so any pairing of reserve and
   * release lives in the overriding implementation.
   */
  default Object releaseDownloadSlot(long taskId, Continuation<? super Unit> $completion) {
    return releaseDownloadSlot$suspendImpl(this, taskId, $completion);
  }

  default Object reserveDownloadSlot(long taskId, Continuation<? super Unit> $completion) {
    return reserveDownloadSlot$suspendImpl(this, taskId, $completion);
  }

  Object start(
      BatchDownloadRequest request,
      int episodeNumber,
      BatchDownloadCredential credential,
      Continuation<? super Either<? extends DownloadError, Long>> $completion);

  Object startLegacy(
      BatchDownloadRequest request,
      int episodeNumber,
      Continuation<? super Either<? extends DownloadError, Unit>> $completion);

  Object terminate(
      long taskId, String errorMsg, Continuation<? super Unit> $completion);

  /**
   * The default ignores the limit; nothing in this interface stores it.
   */
  default Object updateDownloadConcurrencyLimit(int limit, Continuation<? super Unit> $completion) {
    return updateDownloadConcurrencyLimit$suspendImpl(this, limit, $completion);
  }

  /**
   * Returning null directly completes the call at once, without suspending, and with no error.
   */
  static Object checkStorageBeforeStart$suspendImpl(
      BatchDownloadTaskStarter $this, Continuation<? super DownloadError.StorageInsufficient> $completion) {
    return null;
  }

  /**
   * These Unit-returning defaults complete at once and never touch the continuation, so callers
   * never suspend on them.
   */
  static Object markConcurrencyWait$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    return Unit.INSTANCE;
  }

  static Object reserveDownloadSlot$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    return Unit.INSTANCE;
  }

  static Object releaseDownloadSlot$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    return Unit.INSTANCE;
  }

  static Object updateDownloadConcurrencyLimit$suspendImpl(
      BatchDownloadTaskStarter $this, int maxConcurrent, Continuation<? super Unit> $completion) {
    return Unit.INSTANCE;
  }

  static Object markWaiting$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    return Unit.INSTANCE;
  }

  static Object clearWaitMarkers$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    return Unit.INSTANCE;
  }

  static Object clearOfflinePause$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    return Unit.INSTANCE;
  }

  static Object pauseForOffline$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    // Passes the caller's own continuation to pause, so if pause suspends, its later resumption
    // completes this call directly, and returning COROUTINE_SUSPENDED signals that. If pause
    // finishes at once, its result is dropped and Unit is returned.
    Object result = $this.pause(downloadId, $completion);
    return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
  }

  static Object pauseForRecovery$suspendImpl(
      BatchDownloadTaskStarter $this, long downloadId, Continuation<? super Unit> $completion) {
    // Same delegation as pauseForOffline: by default the implementation cannot tell a recovery
    // pause from an offline pause.
    Object result = $this.pause(downloadId, $completion);
    return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
  }
}
