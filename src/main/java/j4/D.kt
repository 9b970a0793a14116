package j4

/** The coroutine scope under the compiled name some screens use. */
typealias D = kotlinx.coroutines.CoroutineScope
