/*
 * Decides whether a member may skip the splash ad from one stored memo of the last server query.
 * The memo is bound to a level ID, a catalog config version and the time it was written.
 * currentKey builds that identity from live membership and catalog state, and matchingMemo filters
 * the stored memo by it and by maximum age. The two on-calls write or clear the memo after each
 * query, and the two read-calls report it. Time comes from injected lambdas and is read fresh on
 * each check.
 */
package com.yy.myuko.shared.domain.splash.usecase

import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.model.SplashAdFreeMemo

import kotlin.time.Clock

/**
 * 开屏会员免广告的判定用例。
 *
 * 本用例维护 **memo**（记住上次向后台询问的结果）：
 *  - 「后台答复免广告」→ 记有答案的 memo，[serverSaidExempt] 据此返回 true；
 *  - 「询问未得到答案」→ 记 noAnswer 的 memo，[lastAttemptGotNoAnswer] 据此返回 true；
 *  - memo 按 档位 / 目录配置版本 / 时间 三维失效：任一不匹配即视为没有 memo。
 */
class SplashAdExemptionUseCase(
    private val splashRepository: SplashRepository,
    private val membershipRepository: MembershipRepository,
    private val maxAgeMs: () -> Long = { SplashMemoDebugMaxAge.INSTANCE.currentMs },
    private val nowEpochMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {

    /**
     * 当前会生效的会员身份键（非有效会员 / 档位已过期 / 目录未就绪 → null）。
     */
    private fun currentKey(): Key? {
        // Any state other than Active yields no key. A null expireTime counts as never expiring,
        // while an expiry exactly equal to now already counts as expired.
        val active = membershipRepository.currentMembership.value as? CurrentMembership.Active ?: return null
        val expireTime = active.expireTime
        if (expireTime != null && expireTime.toEpochMilliseconds() <= nowEpochMs()) return null
        val catalog = membershipRepository.catalog.value ?: return null
        return Key(levelId = active.level.levelId, catalogConfigVersion = catalog.configVersion.toLong())
    }

    /** 匹配（键一致 + 未超龄）的 memo；缺失 / 任一不符 → null。 */
    private fun matchingMemo(): SplashAdFreeMemo? {
        val key = currentKey() ?: return null
        val memo = splashRepository.readSplashAdFreeMemo() ?: return null
        // The age must lie in the inclusive range 0..maxAge, so a memo stamped in the future is
        // rejected too. With maxAge 1000 and a memo recorded at 5000, now 6000 still matches but
        // now 6001 does not.
        val age = nowEpochMs() - memo.recordedAtEpochMs
        if (
            memo.levelId != key.levelId ||
            memo.catalogConfigVersion != key.catalogConfigVersion ||
            age !in 0..maxAgeMs()
        ) return null
        return memo
    }

    /**
     * 上次开屏询问是否「没得到答案」。
     * 无适用档位（未登录/过期）恒 false。
     */
    fun lastAttemptGotNoAnswer(): Boolean = matchingMemo()?.noAnswer == true

    /**
     * 开屏询问未得到答案时调用：
     *  - 返回 true：当前键下没有 noAnswer 的 memo → 记一条 noAnswer memo；
     *  - 返回 false：无适用键，或已有 noAnswer 的 memo → 清除 memo。
     */
    fun onNoAnswer(): Boolean {
        // Losing the key clears the memo first, so a stale answer can't resurface when membership
        // returns.
        val key = currentKey() ?: run {
            splashRepository.clearSplashAdFreeMemo() // 登录态失效，上次结果不再适用，一并清掉
            return false
        }
        // Consecutive misses alternate. The first writes a noAnswer memo and returns true, the
        // second finds it, clears it and returns false, and a third writes again. An answered memo
        // is simply overwritten.
        val memo = matchingMemo()
        if (memo != null && memo.noAnswer) {
            splashRepository.clearSplashAdFreeMemo()
            return false
        }
        splashRepository.writeSplashAdFreeMemo(
            SplashAdFreeMemo(
                levelId = key.levelId,
                catalogConfigVersion = key.catalogConfigVersion,
                recordedAtEpochMs = nowEpochMs(),
                noAnswer = true,
            ),
        )
        return true
    }

    /**
     * 后台作答时调用：
     *  - 有适用键且 [adConfig] 为 `vipAdFree`（忽略大小写）→ 记有答案的 memo，返回 true；
     *  - 否则清除 memo，返回 false。
     */
    fun onServerAnswer(adConfig: String?): Boolean {
        val key = currentKey() ?: run {
            splashRepository.clearSplashAdFreeMemo()
            return false
        }
        // A null adConfig compares unequal and clears the memo. Only "vipAdFree", in any letter
        // case, records an answered memo.
        return if (adConfig.equals("vipAdFree", true)) {
            splashRepository.writeSplashAdFreeMemo(
                SplashAdFreeMemo(
                    levelId = key.levelId,
                    catalogConfigVersion = key.catalogConfigVersion,
                    recordedAtEpochMs = nowEpochMs(),
                ),
            )
            true
        } else {
            splashRepository.clearSplashAdFreeMemo()
            false
        }
    }

    /**
     * 后台上次是否答复了免广告：存在匹配的 memo 且不是 noAnswer。
     */
    fun serverSaidExempt(): Boolean {
        // Null when nothing matches, so this and lastAttemptGotNoAnswer are then both false, and
        // they are never both true.
        return matchingMemo()?.noAnswer == false
    }

    /** memo 适用的身份键（会员档位 + 目录配置版本）。 */
    private data class Key(
        val levelId: String,
        val catalogConfigVersion: Long,
    )

    companion object
}
