/*
 * Single-argument callback that maps an item to a key: kinds 2 and 3 build prefixed id strings for
 * speech and LLM models, while kinds 0 and 1 only cast to String and return Unit.
 */
package app.ui.model

import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import kotlin.jvm.internal.Lambda

internal class KeyTransformLambda(private val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as String
                return Unit
            }
            1 -> {
                p1 as String
                return Unit
            }
            2 -> {
                val m = p1 as SpeechModel
                // The prefix keeps ids distinct across the two types: id 7 gives "speech_7" here
                // and "llm_7" below.
                return "speech_" + m.id
            }
            else -> {
                val m = p1 as LlmModel
                return "llm_" + m.id
            }
        }
    }

    companion object {
        val identityKey = KeyTransformLambda(0)
        val noopKey = KeyTransformLambda(1)
        val speechModelKey = KeyTransformLambda(2)
        val llmModelKey = KeyTransformLambda(3)
    }
}
