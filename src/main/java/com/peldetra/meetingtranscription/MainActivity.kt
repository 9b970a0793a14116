package com.peldetra.meetingtranscription

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.peldetra.meetingtranscription.ui.AppRoot
import registry.SourceTab
import app.recording.ui.DailyReportTool
import app.recording.ui.RecordingTool
import app.recording.ui.TweetConverterTool
import app.recording.ui.UploadAudioTool

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("MainActivity", "onCreate called")

        enableEdgeToEdge()

        // Tools are registered before setContent so AppRoot can see them on first composition;
        // this runs on every onCreate, including recreation after rotation.
        SourceTab.apply {
            register(RecordingTool())
            register(DailyReportTool())
            register(TweetConverterTool())
            register(UploadAudioTool())
        }

        // 请求权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1001 must match the check in onRequestPermissionsResult. Only
            // RECORD_AUDIO is tested before asking, but all three permissions are requested
            // together.
            ActivityCompat.requestPermissions(this, arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), 1001)
        }

        // ✅ Compose 入口
        setContent {
            AppRoot()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result, RECORD_AUDIO, decides the outcome; an empty result array, as when
        // the request is cancelled, is treated as a denial.
        if (requestCode == 1001 && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "需要录音权限才能使用此功能", Toast.LENGTH_LONG).show()
            // Without the recording permission the activity closes instead of showing the UI.
            finish()
        }
    }
}
