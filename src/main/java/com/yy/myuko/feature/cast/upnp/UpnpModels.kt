package com.yy.myuko.feature.cast.upnp

/** Outcome of one UPnP action: a value, no usable value, an action the renderer lacks, or a failure. */
sealed interface UpnpResult<out T> {
    data class Success<out T>(val value: T) : UpnpResult<T>

    data object NoData : UpnpResult<Nothing>

    data object Unsupported : UpnpResult<Nothing>

    data class Failure(val failure: UpnpFailure) : UpnpResult<Nothing>
}

/** Why a UPnP action failed. */
sealed interface UpnpFailure {
    data object Timeout : UpnpFailure

    data class Network(val cause: Throwable) : UpnpFailure

    data class ResponseRead(val cause: Throwable) : UpnpFailure

    data class ResponseTooLarge(val limitBytes: Int) : UpnpFailure

    data class HttpStatus(val code: Int) : UpnpFailure

    data class SoapFault(val fault: UpnpFault) : UpnpFailure

    data class Protocol(val message: String) : UpnpFailure
}

/** errorCode / errorDescription of a SOAP UPnPError. */
data class UpnpFault(val code: Int?, val description: String?)

/** One SOAP action: [args] is the already escaped argument markup. */
data class ActionRequest(
    val serviceType: String,
    val action: String,
    val args: String,
) {
    fun soapEnvelope(): String =
        """<?xml version="1.0" encoding="utf-8"?>
<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/">
<s:Body>
<u:$action xmlns:u="$serviceType">
$args
</u:$action>
</s:Body>
</s:Envelope>"""
}

/** GetMediaInfo: the URI the renderer currently holds, null when none. */
data class CurrentMediaInfo(val currentUri: String?)

/** GetPositionInfo: position and (when known) track duration, in seconds. */
data class PlaybackProgress(val positionSeconds: Int, val durationSeconds: Int?)

/** GetTransportInfo CurrentTransportState. */
sealed interface TransportState {
    data object Playing : TransportState

    data object PausedPlayback : TransportState

    data object Stopped : TransportState

    data object NoMediaPresent : TransportState

    data object Transitioning : TransportState

    data class Unknown(val raw: String) : TransportState
}
