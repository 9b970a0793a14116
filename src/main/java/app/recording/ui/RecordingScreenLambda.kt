/*
 * Packages a title composable as a (Composer, Int) callback that re-runs NavTitleScreen or
 * NavTitlePanel with the captured title, NavController and modifier.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.recording.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import kotlin.jvm.internal.Lambda

/**
 * 标题页面的重组回调：target 为 0 时重组 NavTitleScreen，否则重组 NavTitlePanel
 */
class RecordingScreenLambda(
    private val title: String,
    private val navController: NavController,
    private val modifier: Modifier,
    private val changed: Int,
    private val target: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * The force argument is unused; OR-ing 1 into the stored changed flags sets the force bit, so
     * the callee recomposes.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (target) {
            0 -> NavTitleScreen(title, navController, modifier, composer, updateChangedFlags(changed or 1))
            else -> NavTitlePanel(title, navController, modifier, composer, updateChangedFlags(changed or 1))
        }
    }
}
