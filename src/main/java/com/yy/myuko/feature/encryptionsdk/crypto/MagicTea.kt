/*
 * Registers an algorithm definition named by S(4u) with a 16-byte magic key. Its factory enforces
 * that exact length with require, throwing IllegalArgumentException with message S(9u) on a
 * mismatch, and returns N04 built from the key.
 */
package com.yy.myuko.feature.encryptionsdk.crypto

import com.yy.myuko.feature.encryptionsdk.core.AlgorithmDefinition
import com.yy.myuko.feature.encryptionsdk.core.computeFingerprint
import com.yy.myuko.feature.encryptionsdk.core.registerAlgorithm
import com.yy.myuko.feature.encryptionsdk.security.S

internal fun registerMagicTea() {
    registerAlgorithm(
        AlgorithmDefinition(
            name = S(4u),
            magicKeySize = 16,
            createNode = { key ->
                require(key.size == 16) { S(9u) }
                N04(key)
            },
        ),
    )
}

private val teaFingerprint: UByte by lazy { computeFingerprint(S(4u), 16) }
