/*
 * Stand-in for the native signature reader (part of the native security library, which is not in
 * the tree). It has no library to ask, so every call fails and NativeApkSignatureProbe reports the
 * signature as "unavailable".
 */
package com.yy.myuko.application.security

import com.yy.myuko.shared.data.security.integrity.NativeScriptRunner

object NativeSigProbeReporter : NativeScriptRunner {
    override suspend fun nativeScriptCall(): String =
        throw UnsupportedOperationException("native signature reader not present")
}
