/*
 * Wraps an ad event encoder and its captured context into a one-argument function. Each call
 * passes the incoming string to one of three encoder functions chosen by the kind, together with
 * the fixed encoder, message, tag, list and two Ref holders. The same Ref and list objects go to
 * every call, so anything the encoder stores in them is visible to the creator and to later calls.
 */
package app.dispatch

import com.yy.myuko.shared.data.ad.AdEventExtraJsonEncoder
import com.yy.myuko.shared.domain.ad.AdSdkErrorDiagnostic
import kotlin.jvm.internal.Ref

/** Encodes an ad event extra from the given string using the encoder step selected by [kind]. */
internal class AdExtraInvoker(
    private val encoder: AdEventExtraJsonEncoder,
    private val tag: String,
    private val context: Ref.ObjectRef<*>,
    private val message: AdSdkErrorDiagnostic,
    private val codeName: Ref.ObjectRef<*>,
    private val rawMessage: ArrayList<*>,
    private val kind: Int,
) : (String) -> Any? {
    /**
     * This constructor takes message before context, reorders them for the primary constructor and
     * fixes kind 2. Instances built this way therefore always reach encodeWithName.
     */
    constructor(
        encoder: AdEventExtraJsonEncoder,
        tag: String,
        message: AdSdkErrorDiagnostic,
        context: Ref.ObjectRef<*>,
        codeName: Ref.ObjectRef<*>,
        rawMessage: ArrayList<*>,
    ) : this(encoder, tag, context, message, codeName, rawMessage, 2)

    /**
     * The arguments go out in the order encoder, message, tag, p1, rawMessage, context, codeName,
     * which differs from the field order.
     */
    override fun invoke(p1: String): Any {
        // Kinds 0 and 1 are reachable only through the primary constructor, and any other kind
        // uses encodeWithName. The Ref casts verify only the Ref.ObjectRef class, not its element
        // type.
        return when (kind) {
            0 -> AdEventExtraJsonEncoder.encodeWithMessage(
                encoder,
                message,
                tag,
                p1,
                rawMessage,
                context as Ref.ObjectRef<Any>,
                codeName as Ref.ObjectRef<Any>,
            )

            1 -> AdEventExtraJsonEncoder.encodeWithPlacementId(
                encoder,
                message,
                tag,
                p1,
                rawMessage,
                context as Ref.ObjectRef<Any>,
                codeName as Ref.ObjectRef<Any>,
            )

            else -> AdEventExtraJsonEncoder.encodeWithName(
                encoder,
                message,
                tag,
                p1,
                rawMessage,
                context as Ref.ObjectRef<Any>,
                codeName as Ref.ObjectRef<Any>,
            )
        }
    }
}
