// Compile-only stand-in (models part): the members the models part calls, copied from the owner's
// file so this part builds alone. Drop this file once the owner's file is in the build.
package app.navigation

import androidx.navigation.NavController

/** Kinds 4 and 5 of NavGraphLambda.kt: open a model editor. */
class NavGraphLambda(val navController: NavController, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            4 -> navController.navigate("edit_speech_model/" + (arg as Number).toLong())
            else -> navController.navigate("edit_llm_model/" + (arg as Number).toLong())
        }
    }
}
