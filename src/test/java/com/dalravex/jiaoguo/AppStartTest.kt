/*
 * Checks what app start leaves behind: the answers of init_ad, init_video and init, the ids that
 * oaid and aid report, the saved theme being applied again when PlayletApplication.onCreate runs,
 * and the routing of Dart calls and platform view types.
 */
package com.dalravex.jiaoguo

import com.bytedance.sdk.openadsdk.TTAdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AdBackend
import standin.DartConsole

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @ClassRule @JvmField val backend = AdBackend()
    }

    @Test
    fun initAdAnswersTrueOnceTheAdModelHasLoaded() {
        val dart = DartConsole()
        // The ad model loads in the background, so init_ad is only true after settling;
        // BackendDownTest shows it stays false when no backend answers.
        dart.settle()
        assertEquals(true, dart.call("init_ad", null))
    }

    @Test
    fun initVideoAnswersTrueOnceTheSdksHaveStarted() {
        assertEquals(true, DartConsole().call("init_video", null))
    }

    @Test
    fun initStoresTheIdsThatOaidAndAidAnswer() {
        val dart = DartConsole()
        // Before init runs, oaid answers an empty string.
        assertEquals("", dart.call("oaid", null))
        assertEquals(true, dart.call("init", null))
        val oaid = dart.call("oaid", null) as String
        val aid = dart.call("aid", null) as String
        assertTrue(oaid.isNotEmpty() && aid.isNotEmpty() && oaid != aid)
    }

    @Test
    fun aSavedThemeIsAppliedWhenTheAdSdkStarts() {
        val dart = DartConsole()
        dart.call("themType", 1)
        // Resetting to 0 means a later 1 can only come from onCreate applying the stored theme
        // again.
        TTAdSdk.getMediationManager().setThemeStatus(0)
        PlayletApplication.instance.onCreate()
        dart.settle()
        assertEquals(1, TTAdSdk.getMediationManager().themeStatus)
    }

    @Test
    fun dartCallsReachTheActivityAndRegisteredViewTypesCreateTheirViews() {
        val dart = DartConsole()
        assertEquals(mapOf("channelId" to "YOUR_CHANNEL_ID", "ChannelName" to "YYB"), dart.call("config", null))
        // A method with no handler gives NO_ANSWER instead of throwing.
        assertEquals(DartConsole.NO_ANSWER, dart.call("nosuch", null))
        val id = dart.view("playlet_flow_flutter", mapOf("width" to 360.0, "userId" to "u1"))
        assertTrue(dart.views.views[id] is FlowFlutterView)
        // An unregistered view type gives the id -1.
        assertEquals(-1, dart.views.createView("playlet_nosuch", null))
    }
}
