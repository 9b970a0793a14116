package app.binding

internal suspend fun FinanceChatViewModel.observeError() {
    // Every other stage value, here 2, handles bind events.
    connectionManager.bindEvents.target.collect(BindStateCollector(this, 2))
}
