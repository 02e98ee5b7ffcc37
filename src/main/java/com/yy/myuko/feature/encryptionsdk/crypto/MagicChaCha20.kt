/*
 * Registers an algorithm definition named by S(5u) with a 44-byte magic key. Its node factory
 * rejects any other key length through require, throwing IllegalArgumentException with message
 * S(10u), and otherwise passes the key to N05.
 */
package com.yy.myuko.feature.encryptionsdk.crypto

import com.yy.myuko.feature.encryptionsdk.core.AlgorithmDefinition
import com.yy.myuko.feature.encryptionsdk.core.computeFingerprint
import com.yy.myuko.feature.encryptionsdk.core.registerAlgorithm
import com.yy.myuko.feature.encryptionsdk.security.S

internal fun registerMagicChaCha20() {
    registerAlgorithm(
        AlgorithmDefinition(
            name = S(5u),
            magicKeySize = 44,
            createNode = { key ->
                require(key.size == 44) { S(10u) }
                N05(key)
            },
        ),
    )
}

private val chaCha20Fingerprint: UByte by lazy { computeFingerprint(S(5u), 44) }
