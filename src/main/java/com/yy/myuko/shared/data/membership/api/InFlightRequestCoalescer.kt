/*
 * Shares one running suspend call among callers that pass an equal key. The first caller stores a
 * fresh deferred in the single inFlight slot and runs the block. It then releases the slot and
 * completes the deferred, so every joined caller gets the same value or exception. Only one key is
 * tracked at a time, so a call with another key, or an exclusive call, replaces the slot.
 */
package com.yy.myuko.shared.data.membership.api

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 同 key 的挂起请求聚合器：第一个调用者真正执行，其后到达的同 key 调用者直接挂在其
 * [CompletableDeferred] 上共享结果。
 *
 * 槽位的检查与登记在同一把锁内完成。独占调用不跟随已有请求，总是自行执行并接管槽位。
 * 所有权按 deferred 标识（而非 key）释放，保证调用者只能释放它自己登记的槽位，避免误删
 * 被替换进来的 deferred。
 */
class InFlightRequestCoalescer<T> {
    private val lock = Any()
    private var inFlight: Pair<Any?, CompletableDeferred<T>>? = null

    /**
     * 合并 [key] 对应的请求，可跨协程并发调用。[exclusive] 为 true 时不加入已有请求，而是
     * 自行执行并接管槽位。失败时异常同时传给执行者与等待者。
     */
    suspend fun run(key: Any?, exclusive: Boolean = false, block: suspend () -> T): T {
        while (true) {
            val deferred = CompletableDeferred<T>()
            var joined: CompletableDeferred<T>? = null
            synchronized(lock) {
                val current = inFlight
                // Keys are compared with equals. For example, if the slot holds ("a", d1) and a
                // call with "b" arrives, the slot is replaced, so later "a" callers start a new
                // run instead of joining d1.
                if (exclusive || current == null || current.first != key) {
                    inFlight = key to deferred
                } else {
                    joined = current.second
                }
            }
            val shared = joined
            if (shared == null) {
                val result = try {
                    block()
                } catch (e: Throwable) {
                    release(deferred)
                    deferred.completeExceptionally(e)
                    throw e
                }
                // The slot is released before the deferred is completed, so any caller that
                // registers from this point on runs its own block instead of receiving this
                // result.
                release(deferred)
                deferred.complete(result)
                return result
            }
            return try {
                shared.await()
            } catch (e: CancellationException) {
                // 共享请求被取消而当前协程仍活跃：释放该槽位后重试
                currentCoroutineContext().ensureActive()
                // This releases by deferred identity, so a slot that a newer or exclusive call has
                // already taken over stays in place before the loop registers again.
                release(shared)
                continue
            }
        }
    }

    /** 释放 [deferred] 登记的槽位；槽位已被替换时不动。 */
    private fun release(deferred: CompletableDeferred<T>) {
        synchronized(lock) { if (inFlight?.second === deferred) inFlight = null }
    }
}
