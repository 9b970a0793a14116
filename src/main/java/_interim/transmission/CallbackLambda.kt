// INTERIM (transmission branch only): a cut-down copy of a class another part owns, holding only
// what the 传声筒 part calls, so this branch compiles before that part lands. Drop this folder
// (and its include line) once the owner's file is in the build.
package app.ui.support

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlin.jvm.internal.Lambda

class CallbackLambda(val kind: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            5 -> {
                val address = input as TransmissionAddress
                (first as MutableState<TransmissionAddress>).value = address
                (second as SharedPreferences).edit().putLong("selected_transmission_address_id", address.id).apply()
            }
        }
        return Unit
    }
}
