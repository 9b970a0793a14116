package app.calsaro

/** Merge function of retryCounts.merge: adds the two counts. */
object IncrementMerger : (Any?, Any?) -> Int {
    /**
     * Both arguments must be Int; e.g. 2 and 1 give 3.
     */
    override fun invoke(first: Any?, second: Any?): Int = (first as Int) + (second as Int)
}
