/*
 * Registers an algorithm definition named by S(2u) with a 16-byte magic key. The node factory
 * repeats that length check with require, throwing IllegalArgumentException with message S(8u) on
 * mismatch, then builds N02 from the key.
 */
package com.yy.myuko.feature.encryptionsdk.crypto

import com.yy.myuko.feature.encryptionsdk.core.AlgorithmDefinition
import com.yy.myuko.feature.encryptionsdk.core.computeFingerprint
import com.yy.myuko.feature.encryptionsdk.core.registerAlgorithm
import com.yy.myuko.feature.encryptionsdk.security.S

internal fun registerMagicRc4() {
    registerAlgorithm(
        AlgorithmDefinition(
            name = S(2u),
            magicKeySize = 16,
            createNode = { key ->
                require(key.size == 16) { S(8u) }
                N02(key)
            },
        ),
    )
}

private val rc4Fingerprint: UByte by lazy { computeFingerprint(S(2u), 16) }
