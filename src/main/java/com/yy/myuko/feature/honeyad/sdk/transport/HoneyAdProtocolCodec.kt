/*
 * Holds the one JSON configuration and the string-to-string map serializer that SDK payloads and
 * options are encoded with.
 */
package com.yy.myuko.feature.honeyad.sdk.transport

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 统一的 HoneyAd SDK JSON 配置。
 *
 * - `ignoreUnknownKeys = true`：忽略未知字段
 * - `encodeDefaults = true`：默认值也参与编码
 * - `classDiscriminator = "type"`：多态类型使用 type 字段区分子类型
 */
internal val defaultHoneyAdJson = Json {
    // Extra fields in incoming JSON are skipped, so decoding does not fail on them.
    ignoreUnknownKeys = true
    encodeDefaults = true
    classDiscriminator = "type"
}

/**
 * options 使用的 Map<String, String> 序列化器。
 */
internal val optionsSerializer: KSerializer<Map<String, String>> =
    MapSerializer(String.serializer(), String.serializer())
