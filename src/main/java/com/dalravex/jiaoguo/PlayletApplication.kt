package com.dalravex.jiaoguo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bun.miitmdid.core.MdidSdkHelper
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mb.adsdk.tools.MbOther

class PlayletApplication : Application() {
    /** The activity in front, kept by the activity lifecycle callbacks. */
    var currentActivity: Activity? = null
    /** True once the ad SDK's init has loaded the ad model. */
    var mbInitDone = false
    /** True once Pangle has started; the drama SDK starts after it. */
    var adSdkStarted = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }
        })
        MbOther.init(this, BuildConfig.Channel_AD_ID) { mbInitDone = true }
        DJXSdk.init(this)
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                adSdkStarted = true
                // A theme saved by "themType" survives a restart.
                val preferences = getSharedPreferences("data", MODE_PRIVATE)
                if (preferences.contains("themType")) {
                    TTAdSdk.getMediationManager().setThemeStatus(preferences.getInt("themType", 0))
                }
                DJXSdk.start()
            }
        })
    }

    /** Stores the device's OAID under "oaid" and the app's AAID under "aid" in the data preferences. */
    fun fetchOaid() {
        MdidSdkHelper.InitSdk(this, true) { supplier ->
            getSharedPreferences("data", MODE_PRIVATE).edit()
                .putString("oaid", supplier.oaid)
                .putString("aid", supplier.aaid)
                .apply()
        }
    }

    companion object {
        lateinit var instance: PlayletApplication
    }
}
