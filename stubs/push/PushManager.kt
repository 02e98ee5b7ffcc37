/*
 * Stand-in for the push module (the Honor / Huawei push SDKs are not served). It keeps the
 * listener, the applied config and the patch-version provider as the real module would; no
 * vendor service exists on this host, so apply registers nothing and no token ever arrives.
 */
package push

import android.content.Context

object PushManager {

    @Volatile
    var listener: PushListener? = null

    /** The last token received, with its vendor; null while none arrived. */
    @Volatile
    var currentToken: Pair<PushVendor, String>? = null
        private set

    @Volatile
    var appliedConfig: PushConfig? = null
        private set

    @Volatile
    private var patchVersionProvider: ((Context) -> String?)? = null

    fun setPatchVersionProvider(provider: (Context) -> String?) {
        patchVersionProvider = provider
    }

    fun patchVersion(context: Context): String? = patchVersionProvider?.invoke(context)

    /** Activates [config]: a vendor that was active before and is no longer listed is unbound. */
    fun apply(context: Context, config: PushConfig) {
        val previous = appliedConfig?.vendors.orEmpty()
        appliedConfig = config
        previous.filter { it !in config.vendors }.forEach { vendor ->
            if (currentToken?.first == vendor) currentToken = null
            listener?.onUnbound(vendor)
        }
    }
}
