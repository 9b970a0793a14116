/*
 * Provides eleven shared functions that differ only by index. Invoking any of them returns Unit
 * and does nothing else.
 */
package app.recording.ui

internal class ReturnUnitLambda(
    private val index: Int
) : Function0<Unit> {
    override fun invoke() = Unit

    /**
     * These are allocated once, so callers such as ReportSurfaceContent reuse the same object on
     * every composition.
     */
    companion object {
        val unitLambda0 = ReturnUnitLambda(0)
        val unitLambda1 = ReturnUnitLambda(1)
        val unitLambda2 = ReturnUnitLambda(2)
        val unitLambda3 = ReturnUnitLambda(3)
        val unitLambda4 = ReturnUnitLambda(4)
        val unitLambda5 = ReturnUnitLambda(5)
        val unitLambda6 = ReturnUnitLambda(6)
        val unitLambda7 = ReturnUnitLambda(7)
        val unitLambda8 = ReturnUnitLambda(8)
        val unitLambda9 = ReturnUnitLambda(9)
        val unitLambda10 = ReturnUnitLambda(10)
    }
}
