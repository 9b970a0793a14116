package app.binding

/**
 * A zero-argument callback that does nothing for every kind, so EMPTY and NOOP behave the same.
 */
class UnitLambda(private val kind: Int) : () -> Unit {
    override fun invoke() = when (kind) {
        1 -> { }
        else -> { }
    }
    companion object {
        val EMPTY: UnitLambda = UnitLambda(0)
        val NOOP: UnitLambda = UnitLambda(1)
    }
}
