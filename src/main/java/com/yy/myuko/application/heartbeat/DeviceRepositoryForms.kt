package com.yy.myuko.application.heartbeat

import com.yy.myuko.shared.domain.device.DeviceRepository

/** The device id in the property form that the heartbeat loop reads. */
internal val DeviceRepository.deviceId: String get() = getDeviceId()
