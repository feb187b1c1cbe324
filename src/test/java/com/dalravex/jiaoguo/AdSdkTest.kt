/*
 * Robolectric tests of the ad paths as Dart drives them through DartConsole, with AdBackend
 * recording each request that reaches the backend. backendDuring keeps only the requests that one
 * block caused, and toDart lists the calls that native code sent to Dart on a channel. The tests
 * cover the ApiClient error report, AdModelResponse.find, rewarded videos for two ad positions,
 * errors for unknown or unfilled positions, and the splash and feed platform views.
 */
package com.dalravex.jiaoguo

import android.widget.FrameLayout
import com.google.gson.Gson
import com.mb.adsdk.enums.AdTypeEnum
import com.mb.adsdk.networks.ApiClient
import com.mb.adsdk.networks.response.AdModelResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AdBackend
import standin.DartConsole

@RunWith(RobolectricTestRunner::class)
class AdSdkTest {
    companion object {
        @ClassRule @JvmField val backend = AdBackend()
    }

    /**
     * Settling lets pending startup work run first, so the ad model is loaded before any ad is
     * asked for (AppStartTest checks this through init_ad).
     */
    private val dart = DartConsole().apply { settle() }

    @Test
    fun aReportReachesTheBackendWithItsFields() {
        val received = backendDuring {
            ApiClient(dart.activity, "a1", "7", "u1", AdTypeEnum.Error.code, "500", "boom")
            dart.settle()
        }
        // The fields arrive in constructor order, and AdTypeEnum.Error's code is serialised as the
        // number 3.
        assertEquals(listOf("""report/error {"appId":"a1","advId":"7","userId":"u1","type":3,"errorCode":"500","errorMsg":"boom"}"""), received)
    }

    @Test
    fun theAdModelFindsPositionsById() {
        val model = Gson().fromJson("""{"advs":[{"advId":"1","codeNo":"c1"},{"advId":"2","codeNo":"c2"}]}""", AdModelResponse::class.java)
        assertEquals("c2", model.find("2").codeNo)
        assertNull(model.find("3"))
        // A model with no advs list answers null rather than throwing.
        assertNull(AdModelResponse().find("1"))
    }

    private fun inspire(ads: String) = backendDuring {
        dart.call("inspire", mapOf("ads" to ads, "userId" to "u1", "code" to "c1"))
    }

    private fun assertRewarded(received: List<String>, amount: Int) {
        // Dart hears show with the code, then the reward amount for that position, then dismiss
        // with true.
        assertEquals(listOf("inspire_show" to "c1", "inspire_reward" to amount, "inspire_dismiss" to true), dart.toDart())
        for (kind in listOf("report/show", "report/reward")) {
            assertTrue(received.toString(), received.any { it.startsWith(kind) })
        }
    }

    @Test
    fun anAnythinkPositionPlaysItsRewardedVideo() {
        assertRewarded(inspire("1001"), 50)
    }

    @Test
    fun aKuaishouPositionPlaysItsRewardedVideo() {
        assertRewarded(inspire("2001"), 30)
    }

    @Test
    fun anUnknownOrUnfilledPositionIsAnError() {
        inspire("9999")
        // Three errors reach Dart but only two reports reach the backend: 9999 matches no position
        // and sends no report, while 1002 and 2002 each send one report/error.
        val received = inspire("1002") + inspire("2002")
        assertEquals(List(3) { "inspire_error" to 0 }, dart.toDart())
        assertEquals(2, received.count { it.startsWith("report/error") })
    }

    @Test
    fun theSplashViewShowsItsAdUntilItEnds() {
        val received = backendDuring {
            dart.view("playlet_flash_flutter", mapOf("width" to 360.0, "height" to 640.0, "userId" to "u1"))
        }
        assertEquals(listOf("show" to "", "dismiss" to ""), dart.toDart("playlet_flash_flutter"))
        // The show report names the splash position's id.
        assertTrue(received.toString(), received.any { it.startsWith("report/show") && "YOUR_SPLASH_AD_ID" in it })
    }

    @Test
    fun theFeedViewLoadsAndShowsItsAdAndADislikeDismissesIt() {
        var id = 0
        val received = backendDuring { id = dart.view("playlet_flow_flutter", mapOf("width" to 360.0, "userId" to "u1")) }
        assertEquals(listOf("load" to "", "show" to 202f), dart.toDart("playlet_flow_flutter"))
        assertTrue(received.toString(), received.any { it.startsWith("report/show") && "YOUR_FLOW_AD_ID" in it })
        (dart.views.views[id]!!.view as FrameLayout).getChildAt(0).performClick()
        dart.settle()
        assertEquals("dismiss" to "", dart.toDart("playlet_flow_flutter").last())
    }
}
