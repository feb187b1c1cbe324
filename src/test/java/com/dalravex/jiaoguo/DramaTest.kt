/*
 * Tests the drama calls and views. recommend pages through the catalog six at a time and returns
 * its list as a JSON string. The card and player platform views play a drama, and the test reads
 * its state from the player's TextView. Each card gets a channel named playlet_card_flutter_ plus
 * its skit id, on which Dart sends play, pause, mute and stop and hears the video events.
 */
package com.dalravex.jiaoguo

import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.djx.DJXSdk
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DartConsole
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DramaTest {
    private val dart = DartConsole()

    private fun recommend(page: Int) = dart.call("recommend", page) as Map<*, *>

    /**
     * "list" is a JSON string rather than a list, so it is parsed into objects here.
     */
    private fun videos(page: Int) = JsonParser.parseString(recommend(page)["list"] as String).asJsonArray.map { it.asJsonObject }

    @Test
    fun recommendAnswersAPageOfSixFromTheCatalogAndNoneAfterIt() {
        val videos = videos(1)
        // The catalog holds eight dramas: page 1 gives 1001 to 1006, page 2 gives 1007 and 1008,
        // and page 3 still answers isLoad true with an empty "[]" list.
        assertEquals((1001L..1006L).toList(), videos.map { it["vid"].asLong })
        assertEquals("Spring Returns", videos[0]["name"].asString)
        assertEquals(listOf(1007L, 1008L), videos(2).map { it["vid"].asLong })
        assertEquals(mapOf("isLoad" to true, "list" to "[]"), recommend(3))
    }

    @Test
    fun recommendMapsTheDramaStatusAndCreationTime() {
        val videos = videos(1)
        assertEquals(listOf(1, 2), videos.take(2).map { it["endStatus"].asInt })
        // The milliseconds are formatted in the default time zone, as the expected value is, so
        // the check holds in any zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(1700000000000)), videos[0]["createTime"].asString)
        // The key is spelled souce, exactly as the code emits it.
        assertEquals(2, videos[0]["souce"].asInt)
    }

    @Test
    fun recommendBeforeTheDramaSdkHasStartedIsNotLoaded() {
        // After DJXSdk.init is called again here, recommend answers isLoad false.
        DJXSdk.init(dart.activity)
        assertEquals(false, recommend(1)["isLoad"])
    }

    private fun card(skitId: Int) = dart.view(
        "playlet_card_flutter",
        mapOf("skitId" to skitId, "isPlay" to true, "isMute" to false, "viewWidth" to 200.0, "viewHeight" to 355.0)
    )

    @Test
    fun aCardPlaysItsDramaAsDartControlsIt() {
        card(1003)
        val channel = "playlet_card_flutter_1003"
        // On creation, a card sends the video length, 90, and then video_play.
        assertEquals(listOf("video_time" to 90, "video_play" to ""), dart.toDart(channel))
        for (method in listOf("pause", "pause", "play", "play")) {
            // Pause, pause, play, play produces only one video_pause and one video_play, so a
            // repeated command sends nothing.
            dart.send(channel, method, null)
        }
        dart.send(channel, "mute", true)
        // Mute and stop send no events to Dart; they show only in the player's text.
        dart.send(channel, "stopped", null)
        dart.send(channel, "stopped", null)
        assertEquals(listOf("video_pause" to "", "video_play" to ""), dart.toDart(channel).drop(2))
        assertEquals("Harbour Lights - stopped, muted",
            ((dart.views.views[0]!!.view as FrameLayout).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aDisposedCardStopsItsDramaAndLeavesItsChannel() {
        val id = card(1003)
        val player = (dart.views.views[id]!!.view as FrameLayout).getChildAt(0) as TextView
        // Disposing the view stops the drama and removes the card's channel handler.
        dart.views.disposeView(id)
        assertEquals("Harbour Lights - stopped", player.text.toString())
        assertEquals("(no handler on playlet_card_flutter_1003)", dart.send("playlet_card_flutter_1003", "play", null))
    }

    @Test
    fun aCardOfAnUnknownDramaLoadsNothing() {
        val id = card(5)
        // An unknown skit id adds no player child and sends no events.
        assertEquals(0, (dart.views.views[id]!!.view as FrameLayout).childCount)
        assertTrue(dart.toDart("playlet_card_flutter_5").isEmpty())
    }

    @Test
    fun thePlayerViewPlaysItsDramaFullSize() {
        val id = dart.view("playlet_player_flutter", mapOf("skitId" to 1002))
        val player = (dart.views.views[id]!!.view as FrameLayout).getChildAt(0) as TextView
        assertEquals("The Last Courier - playing", player.text.toString())
        // The player fills the window: its width equals the decor view's width.
        assertEquals(dart.activity.window.decorView.width, player.width)
    }
}
