/*
 * Checks that LogRedact.text hides the host name that follows a capitalised "Hostname".
 */
package com.yy.myuko.core.platform

import org.junit.Assert.assertEquals
import org.junit.Test

class LogRedactTest {
    @Test
    fun capitalisedHostnamePhraseIsRedacted() {
        assertEquals("Hostname <redacted> not found", LogRedact.text("Hostname cdn.example.com not found"))
    }
}
