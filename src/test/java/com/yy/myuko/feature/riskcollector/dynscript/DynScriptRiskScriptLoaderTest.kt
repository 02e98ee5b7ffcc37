/*
 * Signs DynScriptBundle values with fresh Ed25519 keys and feeds them to DynScriptRiskScriptLoader
 * through a DynScriptApi that always serves one bundle and reports its version as the head. As the
 * tests use it, the first list of DynScriptPinnedKeys holds root keys and the second holds
 * directly pinned signing keys. An accepted bundle comes back as a script and its version is saved
 * per kind in the version store.
 */
package com.yy.myuko.feature.riskcollector.dynscript

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Only scripts signed by a pinned signing key, or by a key a pinned root signed, are handed out. */
@RunWith(RobolectricTestRunner::class)
class DynScriptRiskScriptLoaderTest {
    private fun newKey(): KeyPair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
    private fun KeyPair.pubB64(): String = Base64.getEncoder().encodeToString(public.encoded)
    private fun KeyPair.sign(text: String): String = Base64.getEncoder().encodeToString(
        Signature.getInstance("Ed25519").run {
            initSign(private)
            update(text.toByteArray())
            sign()
        },
    )

    /**
     * keySig, when given, is a root's signature over the signer's Base64 public key; the bundle
     * itself is signed over signedPayload computed with an empty signature.
     */
    private fun bundle(signer: KeyPair, keySig: String? = null, version: Long = 3): DynScriptBundle {
        val unsigned = DynScriptBundle("risk", version, "collect", "function collect(c){return {a:1}}", 0L, signer.pubB64(), keySig, "")
        return unsigned.copy(signature = signer.sign(unsigned.signedPayload()))
    }

    private class MemVersions : LastGlobalVersionStore {
        val map = HashMap<String, Long>()
        /**
         * A kind never saved reads as 0.
         */
        override fun lastVersion(kind: String) = map[kind] ?: 0L
        override fun save(kind: String, version: Long) {
            map[kind] = version
        }
    }

    private fun loader(keys: DynScriptPinnedKeys, served: DynScriptBundle, versions: MemVersions = MemVersions()) =
        DynScriptRiskScriptLoader(
            api = object : DynScriptApi {
                override suspend fun head(kind: String) = DynScriptHead(served.version)
                override suspend fun fetch(kind: String) = served
            },
            pinnedKeys = keys,
            versionStore = versions,
            nowMillis = { 0L },
            kind = "risk",
        )

    @Test
    fun rootSignedSigningKeyIsAcceptedAndVersionStored() = runTest {
        val root = newKey()
        val signing = newKey()
        val versions = MemVersions()
        // Only the root is pinned, and it signed the signing key's Base64 public key, so
        // acceptance goes through that key signature.
        val script = loader(DynScriptPinnedKeys(listOf(root.pubB64()), emptyList()), bundle(signing, root.sign(signing.pubB64())), versions).load(3)
        assertEquals("collect", script?.entry)
        assertEquals(3L, script?.version)
        assertEquals(3L, versions.lastVersion("risk"))
    }

    @Test
    fun unpinnedOrTamperedScriptsAreRefused() = runTest {
        val pinned = newKey()
        val other = newKey()
        assertNull(loader(DynScriptPinnedKeys(emptyList(), listOf(pinned.pubB64())), bundle(other)).load(3))
        // Changing the source after signing must break verification, so load returns null.
        val tampered = bundle(pinned).copy(source = "function collect(c){return {evil:1}}")
        assertNull(loader(DynScriptPinnedKeys(emptyList(), listOf(pinned.pubB64())), tampered).load(3))
        // The baked key set does not contain this freshly generated key.
        assertNull(loader(DynScriptPinnedKeys.BAKED, bundle(pinned)).load(3))
    }
}
