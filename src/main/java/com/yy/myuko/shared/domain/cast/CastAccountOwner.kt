/*
 * Identifies who owns a cast session by user id plus a session generation. Two owners are equal
 * only when both fields match, so the same user under a different generation counts as a different
 * owner.
 */
package com.yy.myuko.shared.domain.cast

class CastAccountOwner(
    private val userId: String,
    private val sessionGeneration: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CastAccountOwner) return false

        return userId == other.userId &&
            sessionGeneration == other.sessionGeneration
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + sessionGeneration.hashCode()
        return result
    }

    override fun toString(): String {
        return "CastAccountOwner(" +
            "userId=$userId, " +
            "sessionGeneration=$sessionGeneration" +
            ")"
    }
}
