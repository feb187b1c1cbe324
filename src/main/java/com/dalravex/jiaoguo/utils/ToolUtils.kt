/*
 * Reads app and device facts through the application instance: the installed version, the default
 * display's size, and whether any activity of a given package resolves. Nothing is cached and the
 * class holds no state, so callers such as SplashPlatformView create a fresh instance for each
 * call. The size methods never throw; they fall back to fixed values when the display lookup
 * fails.
 */
package com.dalravex.jiaoguo.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dalravex.jiaoguo.PlayletApplication

class ToolUtils {
    /**
     * asVersionCode true returns versionCode as text, otherwise versionName. If the package lookup
     * fails, pi stays null and the !! throws.
     */
    fun getAppVersion(asVersionCode: Boolean): String {
        val context = PlayletApplication.instance
        val pm = context.packageManager
        var pi: PackageInfo? = null
        try {
            pi = pm.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val version: String = pi!!.versionName
        return if (asVersionCode) pi.versionCode.toString() else version
    }

    /**
     * Returns pixels, or dp when isDp, computed as heightPixels / density and truncated: 2400 px
     * at density 2.75 gives 872.7, returned as 872. Any exception returns 640 dp or 1280 px.
     */
    fun getScreenHeight(isDp: Boolean): Int {
        // Overwritten on every path; the fallback actually returned on failure is set in the
        // catch.
        var screenHeight = 1280
        try {
            val wm = PlayletApplication.instance
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            if (isDp) {
                val density = displayMetrics.density
                screenHeight = (displayMetrics.heightPixels / density).toInt()
            } else {
                screenHeight = displayMetrics.heightPixels
            }
        } catch (e: Exception) {
            screenHeight = if (isDp) 640 else 1280
        }

        return screenHeight
    }

    /**
     * Same scheme as getScreenHeight: 1080 px at density 2.75 gives 392.7, returned as 392. The
     * fallbacks are 360 dp or 720 px, so each dp fallback is its pixel fallback divided by 2.
     */
    fun getScreenWidth(isDp: Boolean): Int {
        var screenWidth = 720
        try {
            val wm = PlayletApplication.instance
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            if (isDp) {
                val density = displayMetrics.density
                screenWidth = (displayMetrics.widthPixels / density).toInt()
            } else {
                screenWidth = displayMetrics.widthPixels
            }
        } catch (e: Exception) {
            screenWidth = if (isDp) 360 else 720
        }

        return screenWidth
    }


    fun isPackageExist(packageName: String?): Boolean {
        val context = PlayletApplication.instance
        val packageManager = context.packageManager
        // Only the package is set, with no action or category, so any activity of that package can
        // match the query.
        val intent = Intent().setPackage(packageName)
        val resolveInfoList = packageManager.queryIntentActivities(
            intent,
            PackageManager.GET_INTENT_FILTERS
        )
        // True when at least one activity resolves; an empty result list gives false.
        return resolveInfoList.size >= 1
    }
}
