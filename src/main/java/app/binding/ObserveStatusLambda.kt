package app.binding

internal suspend fun FinanceChatViewModel.observeStatus() {
    // Stage 1 turns every connection state into a status hint.
    connectionManager.connectionState.collect(BindStateCollector(this, 1))
}
