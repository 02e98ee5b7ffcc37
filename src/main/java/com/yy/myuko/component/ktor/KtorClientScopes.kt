/*
 * DSL scopes under `ktor.client`: each writes its settings into the KoinProperties under its dotted
 * prefix.
 */
package com.yy.myuko.component.ktor

import com.yy.myuko.component.koin.KoinProperties

/**
 * Each scope passes its prefix plus one segment on to the next. With prefix "ktor.client",
 * contentNegotiation gives "ktor.client.contentNegotiation", json gives
 * "ktor.client.contentNegotiation.json", and coerceInputValues is then stored at
 * "ktor.client.contentNegotiation.json.coerceInputValues".
 */
class ClientScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    fun contentNegotiation(block: ContentNegotiationConfigScope.() -> Unit) {
        ContentNegotiationConfigScope(props, "$prefix.contentNegotiation").block()
    }
}

class ContentNegotiationConfigScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    fun json(block: JsonConfigScope.() -> Unit) {
        JsonConfigScope(props, "$prefix.json").block()
    }
}

class JsonConfigScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /**
     * Reads through the props get operator. A missing value, or one that is not a Boolean, gives
     * the default of a fresh KtorProperties.JsonConfig, which is false. The setter writes straight
     * into props.properties.
     */
    var coerceInputValues: Boolean
        get() = props["$prefix.coerceInputValues"] as? Boolean ?: KtorProperties.JsonConfig().coerceInputValues
        set(value) {
            props.properties["$prefix.coerceInputValues"] = value
        }

    var encodeDefaults: Boolean
        get() = props["$prefix.encodeDefaults"] as? Boolean ?: KtorProperties.JsonConfig().encodeDefaults
        set(value) {
            props.properties["$prefix.encodeDefaults"] = value
        }
}
