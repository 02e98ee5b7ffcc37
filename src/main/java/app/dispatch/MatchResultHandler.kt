/*
 * Wraps two shared integer references into a function over regex match results. Mode 0 forwards
 * the references and each match to HandwritingGestureApi34.a, and every other mode forwards them
 * to HandwritingGestureApi34.b.
 */
package app.dispatch

import androidx.compose.foundation.text.input.internal.HandwritingGestureApi34
import kotlin.jvm.internal.Ref

class MatchResultHandler(
    private val startRef: Ref.IntRef,
    private val endRef: Ref.IntRef,
    private val mode: Int,
) : Function1<MatchResult, Any?> {
    override fun invoke(matchResult: MatchResult): Any? {
        return when (mode) {
            0 -> HandwritingGestureApi34.a(startRef, endRef, matchResult)
            else -> HandwritingGestureApi34.b(startRef, endRef, matchResult)
        }
    }
}
