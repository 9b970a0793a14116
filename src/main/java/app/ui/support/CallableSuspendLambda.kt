package app.ui.support

import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [callable] inside a coroutine and forwards its value or its exception to [continuation].
 */
class CallableSuspendLambda(
    val callable: Callable<Any?>,
    val continuation: Continuation<Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CallableSuspendLambda(callable, continuation, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? {
            // A failed result is rethrown here, so the callable is not run.
            result.getOrThrow()
            try {
                // Any Throwable, errors included, is caught and passed on as a failure rather than
                // thrown.
                continuation.resumeWith(Result.success(callable.call()))
            } catch (th: Throwable) {
                continuation.resumeWith(Result.failure(th))
            }
            return Unit
        }

    /**
     * Makes a fresh copy on each call, then runs it with a success result.
     */
    override fun invoke(coroutineScope: Any?, continuation: Any?): Any? {
        (create(
            coroutineScope as CoroutineScope,
            continuation as Continuation<*>
        ) as CallableSuspendLambda)
            .invokeSuspend(Result.success(Unit))
        return Unit
    }
}
