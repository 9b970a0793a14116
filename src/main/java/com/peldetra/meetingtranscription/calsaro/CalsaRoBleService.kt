package com.peldetra.meetingtranscription.calsaro

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.di.AppGraph

/** Foreground service that keeps the default voice stick's BLE link (DeviceSyncManager) alive. */
class CalsaRoBleService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val nm = getSystemService(NotificationManager::class.java)
        // Creating a channel that already exists with this id is a no-op, so repeated starts are
        // harmless.
        nm?.createNotificationChannel(NotificationChannel("voice_stick", "Voice Stick", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, "voice_stick")
            .setContentTitle("Voice Stick")
            .setContentText("保持蓝牙连接")
            .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
            .build()
        // The three-argument startForeground with a service type exists from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
        } else {
            startForeground(1001, notification)
        }
        AppGraph.init(this)
        AppGraph.connectionManager.ensureBluetoothReady()
        // START_STICKY lets the system recreate the service with a null intent after a kill. That
        // restart again goes foreground and readies Bluetooth.
        return START_STICKY
    }
}
