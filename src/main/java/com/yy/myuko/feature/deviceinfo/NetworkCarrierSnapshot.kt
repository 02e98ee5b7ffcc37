/*
 * Network label plus optional SIM and network operator strings, both null by default.
 */
package com.yy.myuko.feature.deviceinfo

internal data class NetworkCarrierSnapshot(
    val net: String,
    val simOperator: String? = null,
    val networkOperator: String? = null
) {
    companion object
}
