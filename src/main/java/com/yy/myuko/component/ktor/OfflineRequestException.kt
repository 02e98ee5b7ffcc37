package com.yy.myuko.component.ktor

import java.io.IOException

/** Thrown by [OfflineRequestGuard] when a request starts while the device is offline. */
class OfflineRequestException(message: String = "device offline, request not sent") : IOException(message)
