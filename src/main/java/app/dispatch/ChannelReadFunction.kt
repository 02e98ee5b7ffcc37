package app.dispatch

import io.ktor.network.sockets.a
import io.ktor.util.b

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel

import kotlin.jvm.internal.Ref

/** Reads from [channel] into the given buffer, tracking the count in [count]. */
class ChannelReadFunction(@JvmField val count: Ref.IntRef, @JvmField val channel: ReadableByteChannel, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * The count is a shared Ref.IntRef, so the creator sees any update made to it. Kind 0 selects
     * one target, and every other kind selects the other.
     */
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> b(count, channel, arg as ByteBuffer)
            else -> a(count, channel, arg as ByteBuffer)
        }
}
