/*
 * Checks that toPositiveCategoryIdOrNull returns the trimmed text, with leading zeros kept, only
 * for a positive number. It returns null for zero, negatives, letters and twenty digits.
 */
package com.yy.myuko.shared.domain.category.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CategoryIdTest {
    @Test
    fun onlyPositiveNumbersAreKeptAsTrimmedText() {
        assertEquals("007", " 007 ".toPositiveCategoryIdOrNull())
        assertNull("0".toPositiveCategoryIdOrNull())
        assertNull("-5".toPositiveCategoryIdOrNull())
        assertNull("abc".toPositiveCategoryIdOrNull())
        assertNull("99999999999999999999".toPositiveCategoryIdOrNull())
    }
}
