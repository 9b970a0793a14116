package ui

import app.calsaro.ScannedCalsaRo

/** What a voice-stick scan reports to: the BLE permission request, and each stick found. */
interface ScanHost {
    /**
     * Takes permission names as an array, the form Android's runtime permission requests take.
     */
    fun requestPermissions(permissions: Array<String>)

    fun onDeviceFound(device: ScannedCalsaRo)
}
