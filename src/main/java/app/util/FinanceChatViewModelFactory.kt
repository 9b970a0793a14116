package app.util

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.FinanceChatViewModel

/** Creates the finance chat view model of one agent. */
class FinanceChatViewModelFactory(private val application: Application, private val agentId: String) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so a request for any other class fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FinanceChatViewModel(application, agentId) as T
}
