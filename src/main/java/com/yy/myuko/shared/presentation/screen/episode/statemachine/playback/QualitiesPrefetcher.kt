/*
 * Keeps at most one prefetched playable source, keyed by video, line, episode and account session,
 * so that a later take can return it without fetching again. prefetch skips a same-key entry that
 * is still usable, or clears the slot when skipReason returns a reason. Otherwise it builds a lazy
 * job, swaps it into current (cancelling the entry it displaces) and only then starts it. The job
 * writes Ok, LocalReady or Fail into its entry, but only while it is active and still the current
 * entry. take checks the key and eligibility, waits up to inflightWaitMs for a running job, clears
 * the slot, and returns the Remote source only when it is Ok, within maxAgeMs and its exchange
 * token is still valid.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import java.util.concurrent.CancellationException
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock

/**
 * QUALITIES_PREFETCH 的**状态拥有者**:单槽预取可播源,供 [take] 取用;resolver 生命周期由注入的 [scope] 绑定。
 *
 * - **单槽**:[current] 一把 atomic;新 prefetch 取消上槽,无队列。
 * - **逻辑过期**:可用 = 未完成 || (Ok && ageMs<=[maxAgeMs])。
 * - **take**:Ok 且新鲜 → 交出 source;在飞 → 至多等待 [inflightWaitMs];Fail/LocalReady/过期 → null。取后清槽。
 * - resolver 以 [CoroutineStart.LAZY] 启动:**先发布到 [current] 再执行 fetch**,resolver 只会看到已发布的自身 entry。
 */
class QualitiesPrefetcher(
  private val scope: CoroutineScope,
  /** 非 null=不预取(作为 reason 记录),null=合格。 */
  private val skipReason: () -> String?,
  /** 当前账号会话快照,计入 key。 */
  private val accountSession: () -> AccountSessionSnapshot,
  private val timeSource: TimeSource = TimeSource.Monotonic,
  private val maxAgeMs: Long = 40_000L,
  /** take 等待在飞超过此时长即放弃(返 null,槽清)。 */
  private val inflightWaitMs: Long = 5_000L,
  private val nowEpochMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
  private val log: (String) -> Unit = { line -> episodePerfLogger.i(line) },
) : QualitiesPrefetchPort {

  /** 单槽 entry。[outcome] 为 fetch 写入的结果槽。 */
  class Entry(val key: QualitiesPrefetchKey) {
    /**
     * Assigned in prefetch before the entry is published to current, so code that reads job on an
     * entry taken from the slot finds it initialised.
     */
    lateinit var job: Job
    /**
     * Stays null if the job is cancelled or superseded before writing; take reports that case as
     * "cancelled".
     */
    val outcome = atomic<Outcome?>(null)
  }

  /** 结果协议:fetch 成功拿到可播 Remote / 成功但非 Remote / 任何失败。 */
  sealed interface Outcome {
    /**
     * readyAt is marked when the result is written, not when fetch began, so age counts from
     * completion.
     */
    class Ok(
      val source: PreparedPlaySource.Remote,
      val readyAt: TimeMark,
    ) : Outcome

    data object LocalReady : Outcome

    data object Fail : Outcome
  }

  // Replaced with getAndSet in prefetch and cancel; take clears it with compareAndSet so an entry
  // published meanwhile by another prefetch is not wiped.
  private val current = atomic<Entry?>(null)

  /** `age=-1` 表示没有 Ok 结果。 */
  private fun ageMs(entry: Entry): Long =
    when (val outcome = entry.outcome.value) {
      is Outcome.Ok -> outcome.readyAt.elapsedNow().inWholeMilliseconds
      else -> -1L
    }

  /**
   * 逻辑过期判定:在飞 → 可用;已完成则仅未过存活期的 Ok 可用,Fail/LocalReady 不可用。
   */
  private fun isUsable(entry: Entry): Boolean =
    if (!entry.job.isCompleted) {
      // A running entry counts as usable however long it has run; take bounds the wait separately
      // with inflightWaitMs.
      true
    } else {
      when (val outcome = entry.outcome.value) {
        is Outcome.Ok -> outcome.readyAt.elapsedNow().inWholeMilliseconds <= maxAgeMs
        else -> false
      }
    }

  // accountSession() is read on every call, so take compares against the session as it is at take
  // time.
  private fun keyOf(videoId: String, selection: EpisodeSelection) =
    QualitiesPrefetchKey(
      videoId = videoId,
      playerCode = selection.playerCode,
      episodeName = selection.episodeName,
      episodeNum = selection.episodeNum,
      accountSession = accountSession(),
    )

  private fun logMiss(videoId: String, episodeNum: Int, ageMs: Long, reason: String) =
    log("event=qualities_prefetch videoId=$videoId ep=$episodeNum miss ageMs=$ageMs reason=$reason")

  /** 丢弃当前槽。无在飞 = 静默;有在飞 → cancel + 日志。 */
  fun cancel(reason: String) {
    // The slot is cleared before the cancel check, so an already completed entry is dropped
    // silently with no log.
    val entry = current.getAndSet(null)
    if (entry != null && !entry.job.isCompleted) {
      entry.job.cancel()
      log(
        "event=qualities_prefetch videoId=${entry.key.videoId} ep=${entry.key.episodeNum}" +
          " result=cancel($reason)",
      )
    }
  }

  override fun prefetch(
    videoId: String,
    selection: EpisodeSelection,
    fetch: suspend () -> Either<PlaybackError, PreparedPlaySource>,
  ) {
    val key = keyOf(videoId, selection)
    val episodeNum = selection.episodeNum

    // 1) 去重:槽内同 key 且可用 → skip。
    val live = current.value
    // Example with maxAgeMs 40000: same key and an Ok aged 30000 ms → skip; aged 41000 ms → falls
    // through and fetches again.
    if (live != null && live.key == key && isUsable(live)) {
      log("event=qualities_prefetch videoId=$videoId ep=$episodeNum result=skip(duplicate)")
      return
    }

    // 2) skipReason 命中:不预取,并取消既有槽。
    val skip = skipReason()
    if (skip != null) {
      // Clears whatever entry is in the slot, even one with a different key.
      cancel("superseded")
      log(
        "event=qualities_prefetch videoId=$videoId ep=$episodeNum result=skip($skip)",
      )
      return
    }

    // 3) LAZY:先发布到槽再启动执行。
    val entry = Entry(key)
    // LAZY keeps fetch from running before current holds this entry; an eager start could finish
    // first, fail the current.value != entry guard and discard its own result.
    entry.job = scope.launch(start = CoroutineStart.LAZY) {
      val mark = timeSource.markNow()
      // CancellationException 直接上抛,不写 outcome;其余异常记为 Fail。
      val result = try {
        fetch()
      } catch (ce: CancellationException) {
        // Rethrown so cancellation completes normally; outcome stays null.
        throw ce
      } catch (t: Throwable) {
        // A superseded or cancelled job exits without writing Fail or logging.
        if (!isActive || current.value != entry) return@launch
        entry.outcome.value = Outcome.Fail
        log(
          "event=qualities_prefetch videoId=$videoId ep=$episodeNum result=fail(${t::class.simpleName}) costMs=${mark.elapsedNow().inWholeMilliseconds}",
        )
        return@launch
      }
      // The same guard as for errors, so a stale job never overwrites the outcome of the entry
      // that replaced it.
      if (!isActive || current.value != entry) return@launch // 已被取代或取消则不写结果
      val costMs = mark.elapsedNow().inWholeMilliseconds
      when (result) {
        is Either.Right -> when (val prepared = result.value) {
          is PreparedPlaySource.Remote -> {
            entry.outcome.value = Outcome.Ok(prepared, timeSource.markNow())
            log(
              "event=qualities_prefetch videoId=$videoId ep=$episodeNum result=ok costMs=$costMs",
            )
          }
          // 非 Remote 无需预热,记为 LocalReady。
          else -> {
            // take treats this as a miss, so the caller resolves the non-Remote source itself.
            entry.outcome.value = Outcome.LocalReady
            log(
              "event=qualities_prefetch videoId=$videoId ep=$episodeNum result=skip(local_ready) costMs=$costMs",
            )
          }
        }
        is Either.Left -> {
          entry.outcome.value = Outcome.Fail
          val errorClass = result.value::class.simpleName
          log(
            "event=qualities_prefetch videoId=$videoId ep=$episodeNum result=fail($errorClass) costMs=$costMs",
          )
        }
      }
    }
    // 替换槽,并取消被顶走的旧槽。
    current.getAndSet(entry)?.job?.cancel()
    log("event=qualities_prefetch videoId=$videoId ep=$episodeNum result=start")
    // 发布后再启动 LAZY job。
    entry.job.start()
  }

  // Every path that reaches the wait clears the slot, so one prefetch serves at most one take.
  override suspend fun take(videoId: String, selection: EpisodeSelection): PreparedPlaySource.Remote? {
    val episodeNum = selection.episodeNum
    val entry = current.value
    if (entry == null) {
      logMiss(videoId, episodeNum, -1L, "none")
      return null
    }
    val key = keyOf(videoId, selection)
    if (entry.key != key) {
      // The mismatched job is cancelled even if compareAndSet failed because a newer entry already
      // took the slot.
      current.compareAndSet(entry, null)
      entry.job.cancel()
      // 先判账号,再判视频/线路/集。
      val reason =
        if (entry.key.accountSession != key.accountSession) {
          "account_changed"
        } else {
          // When video and line both match, any remaining key difference is reported as
          // episode_changed.
          when {
            entry.key.videoId != key.videoId -> "video_changed"
            entry.key.playerCode != key.playerCode -> "line_changed"
            else -> "episode_changed"
          }
        }
      logMiss(videoId, episodeNum, ageMs(entry), reason)
      return null
    }
    // key 一致时再检一次 skipReason。
    val skip = skipReason()
    if (skip != null) {
      current.compareAndSet(entry, null)
      entry.job.cancel()
      logMiss(videoId, episodeNum, ageMs(entry), "not_eligible($skip)")
      return null
    }
    // Records whether the job was still running, so a hit can be logged as inflight or fresh.
    val waited = !entry.job.isCompleted
    val joined =
      try {
        // join yields Unit once the job ends (at once if it has already completed); null means
        // only that inflightWaitMs ran out.
        withTimeoutOrNull(inflightWaitMs) { entry.job.join() }
      } catch (ce: CancellationException) {
        // 自身被取消时也清槽并取消在飞 job。
        current.compareAndSet(entry, null)
        entry.job.cancel()
        throw ce
      }
    // 取走后清槽。
    current.compareAndSet(entry, null)
    // Example: inflightWaitMs 5000 and fetch still running after 5000 ms → the job is cancelled
    // and null is returned.
    if (joined == null) {
      entry.job.cancel() // 等待超时:取消在飞 job
      logMiss(videoId, episodeNum, -1L, "inflight_timeout")
      return null
    }
    val outcome = entry.outcome.value
    return when (outcome) {
      // job 已结束但没有写入结果。
      null -> {
        logMiss(videoId, episodeNum, -1L, "cancelled")
        null
      }
      Outcome.LocalReady -> {
        logMiss(videoId, episodeNum, -1L, "local_ready")
        null
      }
      Outcome.Fail -> {
        logMiss(videoId, episodeNum, -1L, "prefetch_failed")
        null
      }
      is Outcome.Ok -> {
        // The same bound as isUsable: age 40000 ms with maxAgeMs 40000 is still a hit, 40001 ms is
        // expired.
        val age = outcome.readyAt.elapsedNow().inWholeMilliseconds
        when {
          age > maxAgeMs -> {
            logMiss(videoId, episodeNum, age, "expired")
            null
          }
          // Checked against the wall clock from nowEpochMs, separately from the monotonic age.
          outcome.source.isExchangeTokenExpired(nowEpochMs()) -> {
            logMiss(videoId, episodeNum, age, "token_expired")
            null
          }
          else -> {
            val hitReason = if (waited) "inflight" else "fresh"
            log(
              "event=qualities_prefetch videoId=$videoId ep=$episodeNum hit ageMs=$age reason=$hitReason",
            )
            outcome.source
          }
        }
      }
    }
  }
}
