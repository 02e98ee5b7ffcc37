/*
 * Keeps one engine pin per session. vote counts fallback candidates and pins a candidate on the
 * second vote, or on the first vote when it repeats the failure of a pin that just expired. A pin
 * lasts ttlMs (30 minutes by default) and is dropped lazily by checkExpiry, which vote calls
 * first. Each expiry is kept so that takeExpiryForFallback can consume it once.
 */
package com.yy.myuko.feature.videoplayer.player

class EngineFallbackSessionPin<E : Any>(
    private val nowMs: () -> Long = { 0L },
    private val ttlMs: Long = 30L * 60L * 1000L,
) {
    var current: EngineFallbackPin<E>? = null
        private set
    private var votes = 0
    private var pinnedAtMs = 0L
    private var expiredEngine: E? = null
    private var expiredSourceKey: String? = null
    private var expiredReason: String? = null
    private var unconsumedExpiry: EngineFallbackPinExpiry<E>? = null

    fun pinnedForMs(): Long? = if (current != null) nowMs() - pinnedAtMs else null

    fun checkExpiry(): EngineFallbackPinExpiry<E>? {
        val pin = current ?: return null
        val age = nowMs() - pinnedAtMs
        // Example: with a pin set at 0 and the default ttl, a check at 1,800,000 ms expires it,
        // while a check at 1,799,999 ms keeps it.
        if (age < ttlMs) return null
        current = null
        votes = 0
        // Remembered so that the same failure happening again can pin on a single vote.
        expiredEngine = pin.engine
        expiredSourceKey = pin.sourceKey
        expiredReason = pin.reason
        return EngineFallbackPinExpiry(pin, age).also { unconsumedExpiry = it }
    }

    fun takeExpiryForFallback(): EngineFallbackPinExpiry<E>? =
        unconsumedExpiry.also { unconsumedExpiry = null }

    fun clearVotes(): Int {
        // While a pin holds, the count is kept as it is and 0 is returned.
        if (current != null) return 0
        expiredReason = null
        return votes.also { votes = 0 }
    }

    fun vote(candidate: EngineFallbackPin<E>): EngineFallbackPinVote<E> {
        checkExpiry()
        val pinned = current
        // While a pin holds, the vote is not counted and the existing pin is returned.
        if (pinned != null) return EngineFallbackPinVote(candidate, votes, pinned)
        votes++
        if (votes >= 2 || failedAgainAfterExpiry(candidate)) {
            // votes is not reset when pinning; the count keeps its value until expiry or
            // clearVotes.
            current = candidate
            pinnedAtMs = nowMs()
            expiredEngine = null
            expiredSourceKey = null
            expiredReason = null
        }
        return EngineFallbackPinVote(candidate, votes, current)
    }

    // && binds tighter than ||, so a match needs the same engine plus either the same non-null
    // source key or the same reason.
    private fun failedAgainAfterExpiry(pin: EngineFallbackPin<E>): Boolean =
        expiredEngine != null && pin.engine == expiredEngine &&
                (pin.sourceKey != null && pin.sourceKey == expiredSourceKey ||
                        expiredReason != null && pin.reason == expiredReason)

    companion object
}
