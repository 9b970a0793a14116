package sync

/**
 * Completion callback whose action depends on kind: 0 only resumes, any other value first records
 * the target's value as owner.
 */
class CancelHandler(
    private val owner: ChunkSource,
    private val target: CancelTarget,
    private val kind: Int,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        when (kind) {
            0 -> owner.resume(target.value)
            else -> {
                // Record the target's value as the owner before resuming
                ChunkSource.ownerUpdater.set(owner, target.value)
                owner.resume(target.value)
            }
        }
    }
}
