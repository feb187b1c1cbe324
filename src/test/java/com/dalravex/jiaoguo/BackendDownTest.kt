/*
 * Runs without the AdBackend class rule, so both tests meet an app with no ad model: init_ad
 * answers false after settling, and the splash view dismisses without ever showing.
 */
package com.dalravex.jiaoguo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DartConsole

/** With the backend stand-in down, no ad model loads. */
@RunWith(RobolectricTestRunner::class)
class BackendDownTest {

    @Test
    fun initAdStaysFalse() {
        val dart = DartConsole()
        dart.settle()
        assertEquals(false, dart.call("init_ad", null))
    }

    @Test
    fun theSplashViewDismissesAtOnce() {
        val dart = DartConsole()
        dart.settle()
        dart.view("playlet_flash_flutter", mapOf("width" to 360.0, "height" to 640.0, "userId" to "u1"))
        // Dismiss with an empty string is the only call Dart gets; no show comes first.
        assertEquals(listOf("dismiss" to ""), dart.toDart("playlet_flash_flutter"))
    }
}
