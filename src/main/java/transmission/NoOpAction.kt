/*
 * A single shared callback that does nothing, for slots that require one.
 */
package transmission

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
