/*
 * Checks ceilDiv, which is integer division rounded toward positive infinity, for positive, zero
 * and negative dividends and for a zero divisor.
 */
package com.yy.myuko.core.lang.math

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DivsTest {
    @Test
    fun ceilDivRoundsUpAndRejectsNonPositiveDivisors() {
        assertEquals(3, DivsKt.ceilDiv(7, 3))
        assertEquals(2, DivsKt.ceilDiv(6, 3))
        assertEquals(0, DivsKt.ceilDiv(0, 5))
        assertThrows(IllegalArgumentException::class.java) { DivsKt.ceilDiv(1, 0) }
    }

    @Test
    fun ceilDivRoundsNegativeValuesUpToo() {
        // -7 / 3 is -2.33, which rounds up to -2, and -1 / 3 rounds up to 0.
        assertEquals(-2, DivsKt.ceilDiv(-7, 3))
        assertEquals(-2, DivsKt.ceilDiv(-6, 3))
        assertEquals(0, DivsKt.ceilDiv(-1, 3))
    }
}
