// INTERIM (models branch only): a cut-down copy of a class another part owns, holding only what
// the models part calls, so this branch compiles before that part lands. Drop this folder (and its
// include line) once the owner's file is in the build.
package app.calsaro

import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

/** The one member ModelCallbackAction kind 4 calls (the device part's DeviceSyncManager). */
class CalsaRoConnector {
    fun saveDevice(device: CalsaRoDevice) {}
}
