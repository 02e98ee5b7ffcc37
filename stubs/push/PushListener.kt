/*
 * Stand-in for the push module: callbacks for a vendor token and for a vendor unbinding.
 */
package push

interface PushListener {
    fun onToken(vendor: PushVendor, token: String)

    fun onUnbound(vendor: PushVendor)
}
