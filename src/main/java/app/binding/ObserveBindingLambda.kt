package app.binding

internal suspend fun FinanceChatViewModel.observeBinding() {
    // Stage 0 maps each emitted account list onto the shown agent name.
    bindingStore.flow.collect(BindStateCollector(this, 0))
}
