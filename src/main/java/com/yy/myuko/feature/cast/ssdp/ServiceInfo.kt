package com.yy.myuko.feature.cast.ssdp

/** Whether a renderer's SCPD declares an action; Unknown when no SCPD was read. */
enum class ActionSupport { Supported, Unsupported, Unknown }

/** A UPnP service of a renderer; URLs are as the description gives them (maybe relative). */
sealed interface ServiceInfo {
    val serviceType: String
    val serviceId: String
    val controlURL: String
    val scpdUrl: String
    val eventSubURL: String

    /** Action names from the SCPD, or null when it was not read. */
    val actions: Set<String>?

    fun actionSupport(action: String): ActionSupport {
        val declared = actions ?: return ActionSupport.Unknown
        return if (declared.any { it.equals(action, ignoreCase = true) }) ActionSupport.Supported else ActionSupport.Unsupported
    }
}

data class AVTransport(
    override val serviceType: String,
    override val serviceId: String,
    override val controlURL: String,
    override val scpdUrl: String,
    override val eventSubURL: String,
    override val actions: Set<String>? = null,
    /** TransportPlaySpeed allowed values from the SCPD, e.g. "1", "2", "1/2". */
    val playbackSpeeds: List<String>? = null,
) : ServiceInfo

data class RenderingControl(
    override val serviceType: String,
    override val serviceId: String,
    override val controlURL: String,
    override val scpdUrl: String,
    override val eventSubURL: String,
    override val actions: Set<String>? = null,
) : ServiceInfo

/** The control services a renderer offers. */
data class Endpoints(
    val avTransport: AVTransport? = null,
    val renderingControl: RenderingControl? = null,
)

enum class AvTransportAction(val actionName: String) {
    SetAvTransportUri("SetAVTransportURI"),
    Play("Play"),
    Pause("Pause"),
    Stop("Stop"),
    Seek("Seek"),
    GetMediaInfo("GetMediaInfo"),
    GetPositionInfo("GetPositionInfo"),
    GetTransportInfo("GetTransportInfo"),
}

enum class RenderingControlAction(val actionName: String) {
    GetMute("GetMute"),
    SetMute("SetMute"),
    GetVolume("GetVolume"),
    SetVolume("SetVolume"),
}

/** Actions and play speeds that an SCPD declares. */
data class ScpdServiceCapabilities(
    val actions: Set<String>,
    val playbackSpeeds: List<String>?,
)

/** SSDP search target. */
enum class SearchType(val value: String) {
    ALL("ssdp:all"),
    RootDevice("upnp:rootdevice"),
    MediaRenderer("urn:schemas-upnp-org:device:MediaRenderer:1"),
}
