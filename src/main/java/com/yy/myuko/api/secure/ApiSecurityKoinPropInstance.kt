/*
 * Builds KoinPropInstance annotation values at runtime from a chosen preKey and namedInstances
 * flag, with equality and the string form based on those two values.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinPropInstance

/** [KoinPropInstance] 注解的运行时实现。 */
class ApiSecurityKoinPropInstance(
    private val preKeyValue: String = "",
    private val namedInstancesValue: Boolean = false,
) : KoinPropInstance {
    override fun namedInstances(): Boolean = namedInstancesValue

    override fun preKey(): String = preKeyValue

    override fun toString(): String =
        "@com.yy.myuko.component.koin.KoinPropInstance(" +
            "preKey=" + preKeyValue +
            ", namedInstances=" + namedInstancesValue +
            ")"

    /**
     * Reports the annotation type so that reflective code treats this object as a
     * KoinPropInstance.
     */
    override fun annotationType(): Class<out Annotation> = KoinPropInstance::class.java

    override fun equals(other: Any?): Boolean {
        // Accepts any KoinPropInstance, not just this class, and compares the two values through
        // its accessors.
        if (other !is KoinPropInstance) return false
        if (preKeyValue != other.preKey()) return false
        if (namedInstancesValue != other.namedInstances()) return false
        return true
    }

    override fun hashCode(): Int =
        preKeyValue.hashCode().xor(0x04921144) + namedInstancesValue.hashCode().xor(0x7f7d4b3b)
}
