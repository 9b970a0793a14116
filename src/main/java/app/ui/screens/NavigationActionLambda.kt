/*
 * Maps an integer index to one navigation action on a possibly null NavController when invoked as
 * a function.
 */
package app.ui.screens

import androidx.navigation.NavController
import androidx.navigation.NavInflater
import kotlin.jvm.internal.Lambda

class NavigationActionLambda(
    private val navigator: NavController?,
    private val index: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        // Indices 0–9 and the fallback use !!, so a null navigator throws; 22–26 use ?. and then
        // do nothing.
        when (index) {
            0 -> navigator!!.navigate("device_management")
            4 -> navigator!!.navigate("add_voice_stick")
            8 -> navigator!!.navigate("add_speech_model")
            9 -> navigator!!.navigate("add_llm_model")
            // 为导航控制器创建 NavInflater
            21 -> return NavInflater(navigator!!.context, navigator.navigatorProvider)
            22 -> navigator?.navigate("transmission_address")
            23 -> navigator?.navigate("sms_endpoint")
            24 -> navigator?.navigate("ai_assistant_address")
            25 -> navigator?.navigate("device_management")
            26 -> navigator?.navigate("model_management")
            else -> navigator!!.popBackStack()
        }
        // All indices except 21 return Unit, including unknown ones, which pop the back stack.
        return Unit
    }
}
