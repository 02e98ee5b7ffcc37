/*
 * Bounds how many cover requests run at once through one semaphore with six permits by default,
 * and process is one shared instance of it.
 */
package com.yy.myuko.core.ui.foundation.widgets

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * 限制同时发起的封面请求数量，超出部分排队等待许可。
 */
public class CoverRequestLimiter(permits: Int = 6) {
  private val semaphore = Semaphore(permits)

  /**
   * [limit] 为 false 时不排队、直接执行。
   * 无可用许可且 [shouldSkip] 返回 true 时，不占用许可、直接执行；
   * 否则排队等待许可后再执行。
   */
  public suspend fun <T> gate(
    limit: Boolean,
    shouldSkip: () -> Boolean,
    block: suspend () -> T,
  ): T {
    if (!limit) return block()
    if (semaphore.tryAcquire()) {
      try {
        return block()
      } finally {
        semaphore.release()
      }
    }
    // Checked only after tryAcquire fails, so a skipped block runs without taking or returning any
    // permit.
    if (shouldSkip()) return block()
    return semaphore.withPermit { block() }
  }

  public companion object {
    public val process: CoverRequestLimiter = CoverRequestLimiter()
  }
}
