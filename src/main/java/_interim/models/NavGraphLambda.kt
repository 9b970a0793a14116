// INTERIM (models branch only): a cut-down copy of a class another part owns, holding only what
// the models part calls, so this branch compiles before that part lands. Drop this folder (and its
// include line) once the owner's file is in the build.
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
