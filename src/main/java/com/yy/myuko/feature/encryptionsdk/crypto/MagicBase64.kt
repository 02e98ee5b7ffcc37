/*
 * Registers an algorithm definition named by S(3u) with a magic key size of 0. Its node factory
 * ignores the key it receives and builds an N03. Nothing is registered until registerMagicBase64
 * runs.
 */
package com.yy.myuko.feature.encryptionsdk.crypto

import com.yy.myuko.feature.encryptionsdk.core.AlgorithmDefinition
import com.yy.myuko.feature.encryptionsdk.core.computeFingerprint
import com.yy.myuko.feature.encryptionsdk.core.registerAlgorithm
import com.yy.myuko.feature.encryptionsdk.security.S

internal fun registerMagicBase64() {
    registerAlgorithm(
        AlgorithmDefinition(
            name = S(3u),
            magicKeySize = 0,
            createNode = { N03() },
        ),
    )
}

private val base64Fingerprint: UByte by lazy { computeFingerprint(S(3u), 0) }
