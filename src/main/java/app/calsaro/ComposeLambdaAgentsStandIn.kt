// TEMPORARY STAND-IN, agents branch only: the device part's app/calsaro/ComposeLambda.kt, reduced to
// the constructor MainLambda's NavHost branch calls (kind 5); it draws nothing. Delete this file (and
// its include line) when ComposeLambda.kt is in the build.
package app.calsaro

import androidx.compose.runtime.Composable

class ComposeLambda(private val kind: Int, private val first: Any?, private val second: Any?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {}
}
