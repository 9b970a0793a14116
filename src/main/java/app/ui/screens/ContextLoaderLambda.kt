/*
 * Runs DefaultAddressMigration with the given context and store on Dispatchers.IO, suspending the
 * caller until it completes.
 */
package app.ui.screens

import android.content.Context
import app.dao.TransmissionAddressDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContextLoaderLambda(
    private val context: Context,
    private val store: TransmissionAddressDao
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { DefaultAddressMigration(context, store) }
    }
}
