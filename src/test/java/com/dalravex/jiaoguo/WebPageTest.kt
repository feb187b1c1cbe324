/*
 * Tests the playlet_dsbridge_flutter web view: the localStorage settings it writes into a loaded
 * page, the Dart calls it turns into page scripts, and the page's bridge calls showInspire,
 * showInsert, withdrawAsync, switchPage and onEvent. Each page has its own channel,
 * playlet_dsbridge_flutter_ plus its view id, and dart.webView(id).evaluated lists the scripts run
 * in that page in order. The class-wide AdBackend answers the ad and withdraw requests.
 */
package com.dalravex.jiaoguo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.json.JSONObject
import standin.AdBackend
import standin.DartConsole

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    companion object {
        @ClassRule @JvmField val backend = AdBackend()
    }

    /**
     * Settling first lets the ad model load, which the rewarded video and interstitial tests need.
     */
    private val dart = DartConsole().apply { settle() }

    private fun page(url: String = "https://h5.example/wallet.html") = dart.view(
        "playlet_dsbridge_flutter", mapOf(
            "url" to url, "appId" to "a", "channelId" to "c", "token" to "t",
            "topHeight" to 24.0, "bottomHeight" to 50.0, "userId" to "u1"
        )
    )

    private fun scripts(id: Int) = dart.webView(id).evaluated

    private fun channel(id: Int) = "playlet_dsbridge_flutter_$id"

    @Test
    fun theLoadedPageGetsItsSettingsAndTheFirstWalletOnlyOnce() {
        val first = page()
        for (item in listOf("'version','3.0.2'", "'appId','a'", "'channelId','c'", "'token','t'", "'topHeight','24.0'", "'bottomHeight','50.0'")) {
            // Numbers arrive as doubles, so 24.0 is written as '24.0'.
            assertTrue(item, "window.localStorage.setItem($item);" in scripts(first))
        }
        assertTrue("window.localStorage.setItem('firstWallet','true');" in scripts(first))
        // pageFinish with the URL is the first call on a page's channel, which is why the later
        // tests drop one call.
        assertEquals(listOf("pageFinish" to "https://h5.example/wallet.html"), dart.toDart(channel(first)))
        // The second page opened in the same test gets firstWallet set to false.
        assertTrue("window.localStorage.setItem('firstWallet','false');" in scripts(page()))
    }

    @Test
    fun dartsCallsReachThePage() {
        val id = page()
        val before = scripts(id).size
        dart.send(channel(id), "token", "t2")
        dart.send(channel(id), "token_refresh", "t3")
        dart.send(channel(id), "refresh", null)
        dart.send(channel(id), "withdraw", "t4")
        // token writes the token; token_refresh also runs taskPageLoad(); refresh runs only
        // taskPageLoad(); withdraw writes the token and then runs withdraw().
        assertEquals(listOf(
            "window.localStorage.setItem('token','t2');",
            "window.localStorage.setItem('token','t3');", "taskPageLoad()", "taskPageLoad()",
            "window.localStorage.setItem('token','t4');", "withdraw()"
        ), scripts(id).drop(before))
    }

    @Test
    fun showInspirePlaysARewardedVideoForTheCurrentUser() {
        val id = page()
        // The user id sent on the page channel replaces u1 for later reports.
        dart.send(channel(id), "userId", "u2")
        val before = scripts(id).size
        val received = backendDuring { dart.js(id, "showInspire", JSONObject("""{"ads":"1001","code":"k1","optionId":"7"}""")) }
        // adCode joins code and optionId with a dash, so "k1" and "7" become "k1-7".
        assertEquals(listOf("showLoading" to "", "adCode" to "k1-7", "closeLoading" to ""), dart.toDart(channel(id)).drop(1))
        // The page hears type 1, then type 3 with the 50 ingot reward, then type 2 with isReward
        // true, and is then reloaded through taskPageLoad().
        assertEquals(listOf(
            """inspireCallBack("{\"type\":1}")""", """inspireCallBack("{\"type\":3,\"ingot\":50}")""",
            """inspireCallBack("{\"type\":2,\"isReward\":true}")""", "taskPageLoad()"
        ), scripts(id).drop(before))
        assertTrue(received.toString(), received.any { it.startsWith("report/show") && "\"userId\":\"u2\"" in it })
    }

    @Test
    fun showInsertShowsAnInterstitial() {
        val id = page()
        val received = backendDuring { dart.js(id, "showInsert", "3001") }
        assertTrue(received.toString(), received.any { it.startsWith("report/show") && "\"advId\":\"3001\"" in it })
    }

    @Test
    fun withdrawAsyncCompletesWithTheBackendsAnswer() {
        val id = page()
        // The backend answers yes only for a non-empty openId with a non-zero amount; an empty
        // openId or an amount of "0" completes with false.
        assertEquals(listOf(true), dart.js(id, "withdrawAsync", JSONObject("""{"type":"1","openId":"o1","amount":"1.5"}""")))
        assertEquals(listOf(false), dart.js(id, "withdrawAsync", JSONObject("""{"type":"1","openId":"","amount":"1.5"}""")))
        assertEquals(listOf(false), dart.js(id, "withdrawAsync", JSONObject("""{"type":"1","openId":"o1","amount":"0"}""")))
    }

    @Test
    fun thePagesPageSwitchesEventsAndLinksReachDart() {
        val id = page()
        val event = """{"event":"click","page":"wallet","params":{"k":"v"}}"""
        dart.js(id, "switchPage", "home")
        dart.js(id, "onEvent", JSONObject(event))
        // A link followed inside the page reaches Dart as openPage with its URL.
        dart.link(id, "https://h5.example/task.html")
        assertEquals(listOf("switchPage" to "home", "onEvent" to event, "openPage" to "https://h5.example/task.html"),
            dart.toDart(channel(id)).drop(1))
    }
}
