package app.ui.model

import androidx.compose.runtime.Composer
import app.navigation.NavGraphLambda
import app.navigation.show
import app.ui.screens.NavigationActionLambda

// The model pages in the form the nav graph's route lambdas (NavRouteContent) call them.

fun ModelManagementScreen(
    onBack: NavigationActionLambda,
    onAddSpeech: NavigationActionLambda,
    onEditSpeech: NavGraphLambda,
    onAddLlm: NavigationActionLambda,
    onEditLlm: NavGraphLambda,
    composer: Composer,
    changed: Int
): Unit = composer.show { ModelManagementScreen({ onBack() }, { onAddSpeech() }, onEditSpeech, { onAddLlm() }, onEditLlm) }

/**
 * changed is not read. The Composer is given to show, which runs the composable. onBack's result
 * is dropped.
 */
fun EditSpeechModelScreen(id: Long?, onBack: () -> Any, composer: Composer, changed: Int): Unit =
    composer.show { EditSpeechModelScreen(id) { onBack() } }

/**
 * Same shape as EditSpeechModelScreen, but for the LLM editor.
 */
fun EditLlmModelScreen(id: Long?, onBack: () -> Any, composer: Composer, changed: Int): Unit =
    composer.show { EditLlmModelScreen(id) { onBack() } }

/** MultiScreenLambda kind 6: the in-use model summary. */
fun ActiveModelCard(cardTitle: String, cardHint: String, cardDescription: String, composer: Composer, changed: Int): Unit =
    composer.show { ActiveModelCard(cardTitle, cardHint, cardDescription) }

/** The default-device card's click action (kind 4: save the shown device) under the name MultiScreenLambda gives it. */
internal typealias DeviceCardModel = ModelCallbackAction
