/*
 * Registers an algorithm definition named by S(6u) with a 16-byte magic key. Its node factory
 * checks that the key length matches that size, throws IllegalArgumentException with message
 * S(11u) otherwise, and builds an N06 from the key.
 */
package com.yy.myuko.feature.encryptionsdk.crypto

import com.yy.myuko.feature.encryptionsdk.core.AlgorithmDefinition
import com.yy.myuko.feature.encryptionsdk.core.computeFingerprint
import com.yy.myuko.feature.encryptionsdk.core.registerAlgorithm
import com.yy.myuko.feature.encryptionsdk.security.S

internal fun registerMagicBlowfish() {
    registerAlgorithm(
        AlgorithmDefinition(
            name = S(6u),
            magicKeySize = 16,
            createNode = { key ->
                require(key.size == 16) { S(11u) }
                N06(key)
            },
        ),
    )
}

private val blowfishFingerprint: UByte by lazy { computeFingerprint(S(6u), 16) }
