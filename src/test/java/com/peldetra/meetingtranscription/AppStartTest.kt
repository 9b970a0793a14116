package com.peldetra.meetingtranscription

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.UpdateServer
import stubs.UploadServer

/**
 * The app as a person starts it: MainActivity with the permissions granted, the splash, then the
 * tabs. Also the README's start command: it prints what the screens show, with the upload and update
 * servers' replacements running and the app's settings pointing at them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MeetingTranscriptionApp::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>().also {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // commit() writes synchronously, so the activity reads the stub URLs on its first start.
        app.getSharedPreferences("upload_settings", 0).edit().putString("upload_url", UploadServer().url).commit()
        app.getSharedPreferences("app_preferences", 0).edit().putString("update_server_url", UpdateServer("9.9.9", ByteArray(1024)).versionUrl).commit()
    }

    @Test
    fun startsOnTheSplashThenShowsTheTabs() {
        rule.onNodeWithText("直接进入").assertExists()
        // The printed trees are what the start command shows.
        println("== first screen ==\n" + rule.onRoot().printToString())
        rule.onNodeWithText("直接进入").performClick()
        rule.waitForIdle()
        // All four tab labels appear once the splash is left.
        for (tab in listOf("传声筒", "我的", "工具", "AI助手")) rule.onNodeWithText(tab).assertExists()
        println("== after 直接进入 ==\n" + rule.onRoot().printToString())
        // The splash is shown once: the flag is kept.
        assertTrue(rule.activity.getSharedPreferences("app_preferences", 0).getBoolean("has_shown_splash", false))
    }
}

@RunWith(RobolectricTestRunner::class)
class AppPermissionTest {
    @Test
    fun deniedRecordingPermissionClosesTheApp() {
        // No permissions are granted here, so the activity asks at startup.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The recording permission is the first one requested.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // 1001 is the request code the activity checks when the result comes back.
        activity.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("需要录音权限才能使用此功能", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // Runs the rest of the lifecycle after finish.
        controller.pause().stop().destroy()
    }
}
