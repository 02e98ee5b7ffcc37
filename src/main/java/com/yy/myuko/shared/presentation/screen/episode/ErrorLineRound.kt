package com.yy.myuko.shared.presentation.screen.episode

/**
 * Lines (player codes) that already failed for one episode in the current error round, so an
 * automatic switch does not go back to them. Recording a failure for another episode starts a new
 * round.
 */
data class ErrorLineRound(
    val episode: ErrorLineRoundEpisode? = null,
    val triedLineIds: Set<String> = emptySet(),
) {
    fun recordFailed(episode: ErrorLineRoundEpisode?, playerCode: String?): ErrorLineRound {
        if (episode == null || playerCode.isNullOrEmpty()) return this
        val tried = if (episode == this.episode) triedLineIds else emptySet()
        return ErrorLineRound(episode, tried + playerCode)
    }

    /** Lines tried for [episode]; empty for any other episode. */
    fun triedFor(episode: ErrorLineRoundEpisode?): Set<String> =
        if (episode != null && episode == this.episode) triedLineIds else emptySet()

    companion object {
        val empty: ErrorLineRound = ErrorLineRound()
    }
}
