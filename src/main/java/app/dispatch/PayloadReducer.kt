/*
 * Combines a captured flag and payload with the two call arguments, passes all four to the target
 * chosen by the kind, and returns the target's result. Only kind 0 has its own constructor. Kind 1
 * and every other value come only through the primary constructor.
 */
package app.dispatch

import androidx.compose.runtime.Composer
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryDelayContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineContextKt

/** Two-argument function that runs the handler selected by [kind] with a captured payload and flag. */
internal class PayloadReducer(
    private val flag: Boolean,
    private val payload: Any,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    /**
     * This constructor takes payload before flag and fixes kind 0, so the payload must be a
     * Ref.ObjectRef.
     */
    constructor(payload: Ref.ObjectRef<*>, flag: Boolean) : this(flag, payload, 0)

    /**
     * Every branch casts both call arguments to non-null types, so a null p1 or p2 fails the cast
     * before any target runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // The flag's position varies: it comes second for kind 0 and first for the others.
        return when (kind) {
            0 -> CoroutineContextKt.a(
                payload as Ref.ObjectRef<*>,
                flag,
                p1 as CoroutineContext,
                p2 as CoroutineContext.Element,
            )

            // The payload must be some Function2, and the star projection leaves its parameter
            // types unchecked.
            1 -> HttpRequestRetryConfig.f(
                flag,
                payload as Function2<*, *, *>,
                p1 as HttpRetryDelayContext,
                p2 as Int,
            )

            else -> SkinStoreScreenKt.skinsConfigContent(
                flag,
                payload as SkinsConfig,
                p1 as Composer,
                p2 as Int,
            )
        }
    }
}
