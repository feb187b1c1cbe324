/*
 * Tests the two news flags, interaction and system, that pushes and Dart calls raise and lower;
 * news reads them back as 0 or 1.
 */
package com.dalravex.jiaoguo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DartConsole

@RunWith(RobolectricTestRunner::class)
class PushNewsTest {
    private val dart = DartConsole()

    private fun news(interaction: Int, system: Int) = mapOf("interaction" to interaction, "system" to system)

    @Test
    fun aPushOfTypeOneOrTwoRaisesItsFlag() {
        // A push of type "1" raises interaction, and a push of type "2" raises system.
        dart.push("""{"type":"1"}""")
        assertEquals(news(1, 0), dart.call("news", null))
        dart.push("""{"type":"2"}""")
        assertEquals(news(1, 1), dart.call("news", null))
    }

    @Test
    fun aPushWhoseTypeIsNotLastChangesNothing() {
        // The same type followed by an id changes neither flag.
        dart.push("""{"type":"1","id":"m1"}""")
        assertEquals(news(0, 0), dart.call("news", null))
    }

    @Test
    fun updateNewsRaisesAndReadNewsLowersAFlag() {
        dart.call("update_news", "2")
        assertEquals(news(1, 0), dart.call("news", null))
        // update_news with "2" raises interaction, and with "x" raises system, so after read_news
        // lowers interaction the flags are 0 and 1.
        dart.call("update_news", "x")
        dart.call("read_news", "interaction")
        assertEquals(news(0, 1), dart.call("news", null))
    }
}
