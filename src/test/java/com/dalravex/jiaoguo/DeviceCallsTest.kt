/*
 * Tests the single device calls that Dart makes on the main channel, each checked through
 * Robolectric shadows: the phone id, the Android id, the stored user id and theme, a package
 * install, the notification settings, a market page, clearing the app's data and the register
 * report. Stored values are read back from the "data" shared preferences.
 */
package com.dalravex.jiaoguo

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.telephony.TelephonyManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdBackend
import standin.DartConsole

@RunWith(RobolectricTestRunner::class)
class DeviceCallsTest {
    companion object {
        @ClassRule @JvmField val backend = AdBackend()
    }

    private val dart = DartConsole()
    /**
     * A getter, so each read opens the preferences again and sees what the call just wrote.
     */
    private val preferences get() = dart.activity.getSharedPreferences("data", Context.MODE_PRIVATE)

    @Test
    fun imeiIsThePhonesOnlyWhereTheAppMayReadIt() {
        // The IMEI is set before the permission is granted: without READ_PHONE_STATE the call
        // answers "", and after the grant it answers the number.
        shadowOf(dart.activity.getSystemService(TelephonyManager::class.java)).setImei("356938035643809")
        assertEquals("", dart.call("imei", null))
        shadowOf(dart.activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertEquals("356938035643809", dart.call("imei", null))
    }

    @Test
    fun deviceIdIsTheAndroidId() {
        val androidId = Settings.Secure.getString(dart.activity.contentResolver, Settings.Secure.ANDROID_ID)
        assertNotNull(androidId)
        assertEquals(androidId, dart.call("deviceId", null))
    }

    @Test
    fun userIdIsStored() {
        assertEquals(true, dart.call("userId", "u1"))
        // The user id is kept under the key "userId" in the "data" file.
        assertEquals("u1", preferences.getString("userId", null))
    }

    @Test
    fun themTypeStoresAndAppliesTheThemeAndThemeAdOnlyAppliesIt() {
        // themType applies 1 and stores it; themeAd then applies 2 but leaves the stored 1
        // unchanged.
        dart.call("themType", 1)
        assertEquals(1, TTAdSdk.getMediationManager().themeStatus)
        dart.call("themeAd", 2)
        assertEquals(2, TTAdSdk.getMediationManager().themeStatus)
        assertEquals(1, preferences.getInt("themType", 0))
    }

    @Test
    fun installStartsAnInstallWithAReadableContentUri() {
        assertEquals(true, dart.call("install", "/sdcard/Download/app.apk"))
        val intent = shadowOf(dart.activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, intent.action)
        // The URI is built from the fileProvider authority, the root-path entry named root, and
        // the file path without its leading slash, so "/sdcard/Download/app.apk" becomes
        // "root/sdcard/Download/app.apk".
        assertEquals("content://com.dalravex.jiaoguo.fileProvider/root/sdcard/Download/app.apk", intent.data.toString())
        // The read grant lets the installer open the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun notificationOpensTheAppsNotificationSettings() {
        dart.call("notification", null)
        val intent = shadowOf(dart.activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals("com.dalravex.jiaoguo", intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun startStarOpensTheAppsPageInAnInstalledMarket() {
        // With no market app installed, startStar answers false; once a market activity handles
        // ACTION_VIEW, it answers true.
        assertEquals(false, dart.call("startStar", null))
        val market = ComponentName("com.xiaomi.market", "com.xiaomi.market.Main")
        shadowOf(dart.activity.packageManager).addActivityIfNotPresent(market)
        shadowOf(dart.activity.packageManager).addIntentFilterForActivity(market, IntentFilter(Intent.ACTION_VIEW))
        assertEquals(true, dart.call("startStar", null))
        // The test reads the started activity from the application's shadow, not from the
        // activity's.
        val intent = shadowOf(dart.activity.application).nextStartedActivity
        assertEquals("com.xiaomi.market", intent.`package`)
        assertEquals("market://details?id=com.dalravex.jiaoguo", intent.dataString)
    }

    @Test
    fun clearDataClearsTheAppsData() {
        assertEquals(true, dart.call("clearData", null))
        // The shadow records the call that clears the app's user data.
        assertTrue(shadowOf(dart.activity.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)
    }

    @Test
    fun registerReachesTheBackend() {
        val received = backendDuring { dart.call("register", "u1") }
        // The device request carries type 2 and the user id as its value, the fields that
        // MbVolcano.activityDevice sends.
        assertTrue(received.toString(), received.any { it.startsWith("device ") && "\"type\":2" in it && "\"value\":\"u1\"" in it })
    }
}
