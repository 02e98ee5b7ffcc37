package com.yy.myuko.app.tinker

import org.junit.Assert.assertEquals
import org.junit.Test

/** A patched process points JNA at the patch's boot path, ahead of the existing library path. */
class JnaDispatchDecisionTest {
    @Test
    fun patchedProcessSetsNosysAndPrependsBootPath() {
        val props = mutableMapOf("jna.library.path" to "/a")
        applyJnaDispatchProperties(decideJnaDispatch(true, "/p", "arm64-v8a"), { props[it] }) { k, v -> props[k] = v }
        assertEquals(mapOf("jna.library.path" to "/p" + java.io.File.pathSeparator + "/a", "jna.nosys" to "true", "jna.boot.library.path" to "/p"), props)
    }
}
