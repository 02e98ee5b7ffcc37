/*
 * Marks a serializable properties class with the key prefix its values are stored under in
 * KoinProperties; readers find it in the serializer descriptor's annotations.
 */
package com.yy.myuko.component.koin

import kotlinx.serialization.SerialInfo

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@SerialInfo
@Target(AnnotationTarget.CLASS)
annotation class KoinPropInstance(
    val preKey: String = "",
    val namedInstances: Boolean = false,
)
