package com.yy.myuko.feature.cast.ssdp

import java.net.URI

private val SERVICE_BLOCK = Regex("""<(?:\w+:)?service>(.*?)</(?:\w+:)?service>""", RegexOption.DOT_MATCHES_ALL)
private val ICON_BLOCK = Regex("""<(?:\w+:)?icon>(.*?)</(?:\w+:)?icon>""", RegexOption.DOT_MATCHES_ALL)
private val ACTION_BLOCK = Regex("""<(?:\w+:)?action>(.*?)</(?:\w+:)?action>""", RegexOption.DOT_MATCHES_ALL)
private val STATE_VARIABLE_BLOCK =
    Regex("""<(?:\w+:)?stateVariable\b[^>]*>(.*?)</(?:\w+:)?stateVariable>""", RegexOption.DOT_MATCHES_ALL)
private val ALLOWED_VALUE = Regex("""<(?:\w+:)?allowedValue>(.*?)</(?:\w+:)?allowedValue>""", RegexOption.DOT_MATCHES_ALL)

private fun tagPattern(tag: String): Regex =
    Regex("""<(?:\w+:)?${Regex.escape(tag)}(?:\s[^>]*)?>(.*?)</(?:\w+:)?${Regex.escape(tag)}>""", RegexOption.DOT_MATCHES_ALL)

private fun unescapeXml(value: String): String =
    value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&")

/** Text of the first [tag] element (any namespace prefix), XML entities decoded; null when absent. */
fun tagValue(xml: String, tag: String): String? =
    tagPattern(tag).find(xml)?.let { tagValueOf(it) }

fun tagValueOf(match: MatchResult): String = unescapeXml(match.groupValues[1].trim())

fun serviceBlockOf(match: MatchResult): String = match.groupValues[1]

fun iconBlockOf(match: MatchResult): String = match.groupValues[1]

/** Resolves [url] against the description [location]; an absolute [url] is kept. */
fun resolveUrl(location: String, url: String): String {
    if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) return url
    return runCatching { URI(location).resolve(url.trim()).toString() }.getOrElse {
        location.trimEnd('/') + "/" + url.trimStart('/')
    }
}

/**
 * Parses a UPnP device description into a [DeviceInfo]. The id is the UDN (else the USN up to "::");
 * the device must be a renderer-like device with an AVTransport service to be usable for casting, but
 * any device is returned so callers can decide.
 */
fun parseXmlContent(location: String, xml: String, usn: String): DeviceInfo {
    val deviceXml = tagPattern("device").find(xml)?.groupValues?.get(1) ?: xml
    val services = SERVICE_BLOCK.findAll(xml).map { serviceBlockOf(it) }.toList()
    var avTransport: AVTransport? = null
    var renderingControl: RenderingControl? = null
    for (service in services) {
        val type = tagValue(service, "serviceType") ?: continue
        val id = tagValue(service, "serviceId").orEmpty()
        val control = tagValue(service, "controlURL").orEmpty()
        val scpd = tagValue(service, "SCPDURL").orEmpty()
        val event = tagValue(service, "eventSubURL").orEmpty()
        when {
            avTransport == null && type.contains(":service:AVTransport:", ignoreCase = true) ->
                avTransport = AVTransport(type, id, control, scpd, event)
            renderingControl == null && type.contains(":service:RenderingControl:", ignoreCase = true) ->
                renderingControl = RenderingControl(type, id, control, scpd, event)
        }
    }
    val udn = tagValue(deviceXml, "UDN")?.takeIf { it.isNotBlank() }
    return DeviceInfo(
        id = udn ?: usn.substringBefore("::"),
        friendlyName = tagValue(deviceXml, "friendlyName").orEmpty(),
        manufacturer = tagValue(deviceXml, "manufacturer").orEmpty(),
        modelName = tagValue(deviceXml, "modelName").orEmpty(),
        deviceType = tagValue(deviceXml, "deviceType").orEmpty(),
        endpoints = Endpoints(avTransport, renderingControl),
        locationUrl = location,
    )
}

/** Action names and TransportPlaySpeed values from an SCPD document; null when it holds no actions. */
fun parseScpdServiceCapabilities(xml: String): ScpdServiceCapabilities? {
    val actionList = tagPattern("actionList").find(xml)?.groupValues?.get(1) ?: return null
    val actions = ACTION_BLOCK.findAll(actionList)
        .mapNotNull { tagValue(it.groupValues[1], "name")?.takeIf(String::isNotBlank) }
        .toSet()
    val speeds = STATE_VARIABLE_BLOCK.findAll(xml)
        .map { it.groupValues[1] }
        .firstOrNull { tagValue(it, "name") == "TransportPlaySpeed" }
        ?.let { variable -> ALLOWED_VALUE.findAll(variable).map { tagValueOf(it) }.filter { it.isNotEmpty() }.toList() }
        ?.takeIf { it.isNotEmpty() }
    return ScpdServiceCapabilities(actions, speeds)
}
