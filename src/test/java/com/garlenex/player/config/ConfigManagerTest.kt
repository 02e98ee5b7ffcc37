/*
 * Exercises two ConfigManager helpers. merge overlays a raw key/value map on SdkConfig defaults,
 * and verifySignature checks a hex HMAC-SHA256 of the JSON text under a key.
 */
package com.garlenex.player.config

import com.garlenex.player.engine.EngineType
import com.garlenex.player.internal.CryptoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigManagerTest {
    @Test
    fun mergeReadsEnginesByNameAndIgnoresUnknownKeys() {
        // Engine names are trimmed and lower-case names map to the enum constants, while the
        // unrecognised "nope" and the "unknown" key are dropped without an exception.
        val merged = ConfigManager.merge(
            SdkConfig.defaults(),
            mapOf("allowedEngines" to listOf(" media3 ", "ijk", "nope"), "abrSafetyFactor" to 0.5, "unknown" to 1),
        )
        assertEquals(setOf(EngineType.MEDIA3, EngineType.IJK), merged.allowedEngines)
        // The Double 0.5 from the map arrives in the Float field as 0.5f.
        assertEquals(0.5f, merged.abrSafetyFactor)
    }

    @Test
    fun signatureIsTheHexHmacOfTheJson() {
        val key = "k".toByteArray()
        val json = "{\"configVersion\":\"2\"}"
        val signature = CryptoUtils.toHex(CryptoUtils.hmacSha256(key, json.toByteArray()))
        assertTrue(ConfigManager.verifySignature(json, signature, key))
        // One trailing space changes the signed bytes, so the same signature must no longer match.
        assertFalse(ConfigManager.verifySignature("$json ", signature, key))
    }

    @Test
    fun withoutSigningKeyNoConfigVerifies() {
        // The overload without a key argument is expected to reject every input when no signing
        // key is set.
        assertFalse(ConfigManager.verifySignature("{}", "00"))
    }
}
