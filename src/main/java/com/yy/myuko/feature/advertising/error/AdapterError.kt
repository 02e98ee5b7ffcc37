/*
 * Carries an adapter-level error code, the external SDK's raw code kept as a string, and a
 * message, all compared and hashed by value.
 */
package com.yy.myuko.feature.advertising.error

/**
 * 适配器层错误信息。
 */
class AdapterError(
    /** 错误码 */
    val errorCode: Int,
    /** 外部 SDK 的原始错误码 */
    val externalErrorCode: String,
    /** 错误描述 */
    val message: String,
) {
    /**
     * Example: errorCode 1 starts the result at 1, then each string's hash is added after
     * multiplying by 31.
     */
    override fun hashCode(): Int {
        var result = errorCode.hashCode()
        result = 31 * result + externalErrorCode.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdapterError(errorCode=$errorCode, externalErrorCode=$externalErrorCode, message=$message)"
    }

    /**
     * Two errors are equal only when the numeric code, raw external code and message all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdapterError) return false
        if (errorCode != other.errorCode) return false
        if (externalErrorCode != other.externalErrorCode) return false
        if (message != other.message) return false
        return true
    }
}
