package callbacks

/** Hands a result to its callback when run, e.g. posted to the main looper (CallbackLambda kind 14). */
class ResultRunnable(val kind: Int, private val callback: (String) -> Unit, private val result: String) : Runnable {
    /**
     * The callback runs on whichever thread runs this, such as the main looper when posted there.
     */
    override fun run() {
        callback(result)
    }
}
