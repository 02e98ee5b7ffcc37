/*
 * Seven hardware identity strings bundled as one value with field-wise equality.
 */
package com.yy.myuko.feature.deviceinfo

data class HardwareFingerprintInput(
    val board: String,
    val brand: String,
    val device: String,
    val hardware: String,
    val manufacturer: String,
    val model: String,
    val product: String
)
