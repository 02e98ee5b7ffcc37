package com.garlenex.player

import android.content.Context
import com.yy.myuko.core.system.device.DeviceTier
import com.yy.myuko.core.system.device.DeviceTierRules
import com.yy.myuko.core.system.device.readDeviceSpec

/** The player's view of the device class: the app's tier rules over the device's spec. */
object DeviceClass {
    fun tier(context: Context): DeviceTier = DeviceTierRules.classify(readDeviceSpec(context))
}
