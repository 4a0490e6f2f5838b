package startup

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** The splash screen's coroutine body, as the (scope, continuation) function that launch() runs. */
class SplashCoroutine(private val viewModel: SplashViewModel, private val completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { viewModel.decideNextScreen() }
        return body.startCoroutineUninterceptedOrReturn(continuation)
    }
}
