/*
 * Builds a runtime instance of the KoinPropInstance annotation that returns its two attributes
 * from constructor values and supplies equality, hashing and text for it.
 */
package com.yy.myuko.component.ktor

import com.yy.myuko.component.koin.KoinPropInstance

/**
 * [KoinPropInstance] 注解实例的实现（供 KtorProperties.Client 的序列化器使用）。
 */
class KoinPropInstanceImpl(
    private val preKey: String = "",
    private val namedInstances: Boolean = false,
) : KoinPropInstance {
    override fun preKey(): String = preKey
    override fun namedInstances(): Boolean = namedInstances
    override fun annotationType(): Class<out Annotation> = KoinPropInstance::class.java
    /**
     * Compares against any KoinPropInstance implementation, not only this class, using both
     * attributes.
     */
    override fun equals(other: Any?): Boolean =
        other is KoinPropInstance && preKey() == other.preKey() && namedInstances() == other.namedInstances()
    /**
     * Mixes both fields, so instances that are equal under equals also hash the same.
     */
    override fun hashCode(): Int =
        (preKey.hashCode() xor 0x4921144) + (namedInstances.hashCode() xor 0x7f7d4b3b)
    override fun toString(): String = "@com.yy.myuko.component.koin.KoinPropInstance(preKey=${preKey}, namedInstances=${namedInstances})"
}
