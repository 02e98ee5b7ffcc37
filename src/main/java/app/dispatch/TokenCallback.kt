/*
 * Holds two objects and a long and acts as a one-argument function: invoke passes them with its
 * argument to one of four targets chosen by the kind. Kinds 1 and 2 have their own constructors.
 * Kinds 0 and 3, and any other value (which behaves as 3), come only through the primary
 * constructor. The long's position differs by kind: it goes first for kinds 0 and 3, second for
 * kind 1 and third for kind 2.
 */
package app.dispatch

import androidx.compose.ui.graphics.drawscope.DrawScope
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.shared.domain.review.model.VideoReviewPage
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec
import io.ktor.utils.io.ByteReadChannelOperations_jvmKt
import java.nio.ByteBuffer
import java.nio.channels.WritableByteChannel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/** Single-argument callback that carries a long value and runs the handler selected by [kind]. */
internal class TokenCallback(
    private val first: Any,
    private val third: Long,
    private val second: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * This constructor matches the primary order first, third, second and fixes kind 1.
     */
    constructor(first: DownloadScheduler, third: Long, second: Job) : this(first, third, second, 1)

    /**
     * This constructor takes the list before the long, unlike the primary order, and fixes kind 2.
     */
    constructor(first: PlayerProgressSliderState, second: List<*>, third: Long) : this(first, third, second, 2)

    /**
     * p1 must be a value of the type its kind expects: ByteBuffer, Throwable (null allowed),
     * DrawScope or ReviewState. Any other value makes the cast throw.
     */
    override fun invoke(p1: Any?): Any {
        // For kind 0 the same Ref.LongRef goes to every call, so the handler sees any change an
        // earlier call made to it.
        return when (kind) {
            0 -> ByteReadChannelOperations_jvmKt.a(
                third,
                first as Ref.LongRef,
                second as WritableByteChannel,
                p1 as ByteBuffer,
            )

            // Kind 1 passes the scheduler, the long and the Job, in that order.
            1 -> DownloadScheduler.onJobCompletion(
                first as DownloadScheduler,
                third,
                second as Job,
                p1 as Throwable?,
            )

            // Kind 2 passes the slider state, then the list, then the long.
            2 -> MediaProgressSliderKt.drawProgressTrack(
                first as PlayerProgressSliderState,
                second as List<*>,
                third,
                p1 as DrawScope,
            )

            else -> ReviewStateMachineSpec.appendNextPage(
                third,
                first as ReviewStateMachineSpec,
                second as VideoReviewPage,
                p1 as ReviewState,
            )
        }
    }
}
