/*
 * Checks resolveRegisterEmail, which trims the typed text and returns Empty, UnsupportedSuffix or
 * Ready, building the address from the local part and the suffix list by index.
 */
package com.yy.myuko.shared.presentation.screen.auth

import org.junit.Assert.assertEquals
import org.junit.Test

/** Register form: how the typed email and the chosen suffix make the address. */
class RegisterEmailResolverTest {
    private val suffixes = listOf("@gmail.com", "@qq.com")

    @Test
    fun blankInputIsEmpty() {
        assertEquals(RegisterEmailResolution.Empty, resolveRegisterEmail("   ", suffixes, 0))
    }

    @Test
    fun localPartGetsTheSelectedSuffix() {
        // Index 1 picks @qq.com; suffixIndex stays null and hasExplicitSuffix false, because no
        // suffix was typed.
        val r = resolveRegisterEmail(" alice ", suffixes, 1) as RegisterEmailResolution.Ready
        assertEquals("alice@qq.com", r.email)
        assertEquals("alice", r.emailPrefix)
        assertEquals(null, r.suffixIndex)
        assertEquals(false, r.hasExplicitSuffix)
    }

    @Test
    fun typedOfferedSuffixSelectsItIgnoringCase() {
        // The typed GMAIL matches @gmail.com regardless of case, so index 0 is selected over the
        // given 1, and the full address keeps its typed case.
        val r = resolveRegisterEmail("bob@GMAIL.com", suffixes, 1) as RegisterEmailResolution.Ready
        assertEquals("bob@GMAIL.com", r.fullEmail)
        assertEquals("bob", r.localPart)
        assertEquals(0, r.selectedSuffixIndex)
        assertEquals(true, r.localPartLocked)
    }

    @Test
    fun typedSuffixNotOfferedIsRejected() {
        assertEquals(RegisterEmailResolution.UnsupportedSuffix, resolveRegisterEmail("bob@example.com", suffixes, 0))
    }

    @Test
    fun outOfRangeIndexAppendsNothing() {
        // Index 5 is past the two-item list, so the email is the trimmed local part alone.
        val r = resolveRegisterEmail("carol", suffixes, 5) as RegisterEmailResolution.Ready
        assertEquals("carol", r.email)
    }
}
