/*
 * Checks the ranges that a yields for "a,,bc" when the lambda finds each comma as a match of
 * length 1, once with limit 0 and once with limit 2.
 */
package kotlin.text

import org.junit.Assert.assertEquals
import org.junit.Test

class ATest {
    private fun ranges(input: String, limit: Int) =
        a(input, 0, limit) { from -> indexOf(",", from).takeIf { it >= 0 }?.let { it to 1 } }.toList()

    @Test
    fun rangesLieBetweenMatchesAndALimitEndsWithTheRest() {
        // 2..1 is the empty range between the two adjacent commas.
        assertEquals(listOf(0..0, 2..1, 3..4), ranges("a,,bc", 0))
        assertEquals(listOf(0..0, 2..4), ranges("a,,bc", 2))
    }
}
