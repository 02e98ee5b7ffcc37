/*
 * Registers an algorithm definition named by S(1u) with an 8-byte magic key. Its node factory
 * throws IllegalArgumentException with message S(7u) unless the key is exactly 8 bytes, then
 * constructs N01 from the key.
 */
package com.yy.myuko.feature.encryptionsdk.crypto

import com.yy.myuko.feature.encryptionsdk.core.AlgorithmDefinition
import com.yy.myuko.feature.encryptionsdk.core.computeFingerprint
import com.yy.myuko.feature.encryptionsdk.core.registerAlgorithm
import com.yy.myuko.feature.encryptionsdk.security.S

internal fun registerMagicXor() {
    registerAlgorithm(
        AlgorithmDefinition(
            name = S(1u),
            magicKeySize = 8,
            createNode = { key ->
                require(key.size == 8) { S(7u) }
                N01(key)
            },
        ),
    )
}

private val xorFingerprint: UByte by lazy { computeFingerprint(S(1u), 8) }
