package app.ui.model

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import app.navigation.NavGraphLambda
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import repositories.LlmModelRepository
import repositories.SpeechModelRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w420dp-h2000dp")
class ModelScreensTest {
    @get:Rule val rule = createComposeRule()
    /**
     * Lazy, so both repositories open the database only after reset() has replaced it.
     */
    private val speech by lazy { SpeechModelRepository(ApplicationProvider.getApplicationContext()) }
    private val llm by lazy { LlmModelRepository(ApplicationProvider.getApplicationContext()) }
    private lateinit var nav: NavHostController
    /**
     * The URL the editor fills in for the local provider. An empty URL field is also saved as
     * this.
     */
    private val localUrl = "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async"

    /** A fresh database for each test: the app's one is a process-wide singleton. */
    @Before @After fun reset() = com.peldetra.meetingtranscription.worker.resetDatabase()

    /** The model routes wired as in the app's nav graph (NavRouteContent cases 5-7, 9, 10). */
    private fun show(route: String) = rule.setContent {
        nav = rememberNavController()
        // Saves resume off the main thread under the test dispatcher; the app's resume on main.
        val back = { Handler(Looper.getMainLooper()).post { nav.popBackStack() }; Unit }
        val id = listOf(navArgument("modelId") { type = NavType.LongType })
        // The start destination is "home", so one popBackStack after a save lands there. save()
        // waits for exactly that.
        NavHost(nav, "home") {
            composable("home") {}
            composable("model_management") {
                ModelManagementScreen(back, { nav.navigate("add_speech_model") }, NavGraphLambda(nav, 4),
                    { nav.navigate("add_llm_model") }, NavGraphLambda(nav, 5))
            }
            composable("add_speech_model") { EditSpeechModelScreen(null, back) }
            composable("edit_speech_model/{modelId}", id) { EditSpeechModelScreen(it.arguments!!.getLong("modelId"), back) }
            composable("add_llm_model") { EditLlmModelScreen(null, back) }
            composable("edit_llm_model/{modelId}", id) { EditLlmModelScreen(it.arguments!!.getLong("modelId"), back) }
        }
        // Navigates only after the NavHost has set its graph.
        LaunchedEffect(Unit) { nav.navigate(route) }
    }

    /**
     * Waits up to 5 s for any node showing the text.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Finds an editable field by its label text and replaces its whole content.
     */
    private fun type(label: String, text: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)
    private fun pick(field: String, option: String) {
        rule.onNodeWithText(field).performClick()
        rule.onNodeWithText(option).performClick()
    }
    /**
     * With an error, waits for the message and stays on the editor. Without one, it idles the main
     * looper on each poll, because the pop is posted there.
     */
    private fun save(error: String? = null) {
        rule.onNodeWithText("保存").performClick()
        if (error != null) waitFor(error)
        else rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); nav.currentDestination?.route == "home" }
    }
    /**
     * The icon inside the row holding the given text, since every row has the same icons.
     */
    private fun inRow(desc: String, row: String) = rule.onNode(hasContentDescription(desc) and hasAnyAncestor(hasText(row)))
    private fun speechRows() = runBlocking { speech.dao.getAll() }

    @Test fun modelListSetsActiveDeletesAndEdits() {
        runBlocking { // equal ids in both tables: their row keys must still differ
            speech.dao.insert(SpeechModel(7, "S1", "volcengine", "k", "", "", "", true))
            speech.dao.insert(SpeechModel(8, "S2", "phonellama", "k", "", "", localUrl, false))
            llm.dao.insert(LlmModel(7, "L1", "https://h/v1", "k", "m1", true))
        }
        show("model_management")
        waitFor("L1")
        rule.onNodeWithText("S2").performClick() // tap sets active, no navigation
        // Rows come back in id order (7, 8). Tapping S2 makes it the only active one.
        rule.waitUntil(5000) { speechRows().map { it.isActive } == listOf(false, true) }
        assertEquals("model_management", nav.currentDestination?.route)
        inRow("删除", "S2").performClick()
        rule.onNodeWithText("删除").performClick() // confirm: the first remaining becomes active
        rule.waitUntil(5000) { speechRows().map { it.displayName to it.isActive } == listOf("S1" to true) }
        inRow("编辑", "L1").performClick()
        waitFor("编辑文本模型"); waitFor("m1")
    }

    @Test fun speechEditorChecksAndSavesCloudModel() {
        show("add_speech_model")
        waitFor("添加语音模型")
        // The checks run in order: name, then key, then whether the Resource ID is on the list.
        // Each save below passes the previous one.
        save("请填写名称")
        type("名称", "Cloud"); save("Volcengine 需要填写 API Key")
        type("API Key", "key1"); save("Resource ID 不在白名单内")
        pick("Resource ID", "volc.bigasr.sauc.duration")
        // The only model saved is made active.
        type("热词", "a,b"); save()
        val m = speechRows().single()
        assertEquals(listOf("Cloud", "volcengine", "key1", "volc.bigasr.sauc.duration", "a,b", "true"),
            listOf(m.displayName, m.provider, m.apiKey, m.resourceId, m.hotwords, "${m.isActive}"))
    }

    @Test fun localProviderFillsDefaultUrlAndChecksScheme() {
        show("add_speech_model")
        waitFor("添加语音模型")
        type("名称", "Edge")
        pick("Volcengine", "PhoneLlama")
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText("URL"))).performClick() // eye: show the URL
        // The URL is shown only after the eye is tapped, which proves the local default was filled
        // in.
        waitFor(localUrl)
        pick("PhoneLlama", "CalsaRo Cloud"); pick("CalsaRo Cloud", "PhoneLlama") // cloud default swapped back
        waitFor(localUrl)
        type("API Key", "lk"); type("URL", "http://h"); save("WebSocket URL 必须以 ws:// 或 wss:// 开头")
        // An empty URL passes the scheme check and is saved as the default.
        type("URL", ""); save()
        val m = speechRows().single() // the key field is saved as the key, the URL as the URL
        assertEquals(listOf("lk", localUrl), listOf(m.apiKey, m.cloudUrl))
    }

    @Test fun llmEditorChecksMasksKeyAndSaves() {
        show("add_llm_model")
        waitFor("添加文本模型")
        save("请填写名称")
        type("名称", "GPT"); type("Base URL", ""); save("请填写 Base URL")
        type("Base URL", "https://h/v1"); save("请填写 Model")
        type("Model", "m1"); type("API Key", "sk-1")
        // The key is masked while typed: no node shows it until the eye is tapped.
        rule.onAllNodesWithText("sk-1").assertCountEquals(0)
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText("API Key"))).performClick()
        waitFor("sk-1")
        save()
        val m = runBlocking { llm.dao.getAll() }.single()
        assertEquals(listOf("GPT", "https://h/v1", "sk-1", "m1", "true"), listOf(m.displayName, m.baseUrl, m.apiKey, m.model, "${m.isActive}"))
    }
}
