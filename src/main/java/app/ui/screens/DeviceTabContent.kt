package app.ui.screens

import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.room.withTransaction
import app.profile.AddressSummary
import app.profile.CalsaRoDeviceSummary
import app.profile.ClearCacheTask
import app.profile.CountForwardRulesTask
import app.profile.ErrorMapper
import app.profile.FindAiAssistantAddressTask
import app.profile.FindCalsaRoDeviceTask
import app.profile.FindTransmissionAddressTask
import app.profile.ForwardRuleSummary
import app.profile.GoogleSignIn
import app.profile.LoadUserTask
import app.profile.LoginDialogLambda
import app.profile.LoginTimeoutTask
import app.profile.LogoutDialogHolder
import app.profile.ModelManagementSummary
import app.profile.ModelNameTask
import app.profile.ProfileMenuItem
import app.profile.ProfileTitleLambda
import app.profile.ProfileUiState
import app.profile.ResetLoginTask
import app.update.AppVersionInfo
import com.peldetra.meetingtranscription.data.db.AppDatabase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import users.AddressFormatter

/** The 我的 tab: user card, settings menu with summaries, login / logout / update dialogs. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceTabContent(navController: NavController? = null) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The database handle is taken once and kept for as long as this tab stays in composition.
    val db = remember { AppDatabase.getDatabase(context) }
    val userDao = remember { db.userDao() }
    // The UI state is created once and survives recomposition. The navigation action it holds uses
    // kind 26.
    val state = remember { ProfileUiState(NavigationActionLambda(navController, 26)) }
    // PackageInfo.versionName can be null. In that case the update row reads "当前版本 v" with nothing
    // after it.
    val versionName = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "" }
    // Keyed on Unit, so the user is loaded once when the tab enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { LoadUserTask(userDao, state.loggedIn, state.nickname as MutableState<String?>).run() }

    // Each row's summary is recomputed from its collected list.
    val transmissionAddresses = remember { db.transmissionAddressDao().observeAddresses() }.collectAsState(emptyList())
    // Each flow is remembered so that recomposition collects the same Flow instead of restarting a
    // new query. The lists start empty and the models null until the first emission.
    val aiAddresses = remember { db.aiAssistantAddressDao().getAllAddresses() }.collectAsState(emptyList())
    val devices = remember { db.deviceDao().observeDevices() }.collectAsState(emptyList())
    val rules = remember { db.smsForwardRuleDao().observeRules() }.collectAsState(emptyList())
    val speechModel = remember { db.speechModelDao().observeActive() }.collectAsState(null)
    val llmModel = remember { db.llmModelDao().observeActive() }.collectAsState(null)
    val transmissionSummary = remember { mutableStateOf(AddressSummary()) }
    val aiSummary = remember { mutableStateOf(AddressSummary()) }
    val deviceSummary = remember { mutableStateOf(CalsaRoDeviceSummary(0, null)) }
    val ruleSummary = remember { mutableStateOf(ForwardRuleSummary(0, 0)) }
    val modelSummary = remember { mutableStateOf(ModelManagementSummary(null, null)) }
    // Each summary task restarts when its collected value changes. A task still running for the
    // old value is cancelled.
    LaunchedEffect(transmissionAddresses.value) { FindTransmissionAddressTask(transmissionAddresses, transmissionSummary).run() }
    LaunchedEffect(aiAddresses.value) { FindAiAssistantAddressTask(aiAddresses, aiSummary).run() }
    LaunchedEffect(devices.value) { FindCalsaRoDeviceTask(devices, deviceSummary).run() }
    LaunchedEffect(rules.value) { CountForwardRulesTask(rules, ruleSummary).run() }
    // Keyed on both models, so a change to either one recomputes the combined summary.
    LaunchedEffect(speechModel.value, llmModel.value) { ModelNameTask(speechModel, llmModel, modelSummary).run() }

    val checking = remember { mutableStateOf(false) }
    val updateInfo = remember { mutableStateOf<AppVersionInfo?>(null) }
    val updateError = remember { mutableStateOf<String?>(null) }
    val updateAvailable = remember { mutableStateOf(false) }
    val downloadProgress = remember { mutableStateOf<Int?>(null) }
    val isDownloading = remember { mutableStateOf(false) }

    // For example, 3 devices with default "A" give "共3台设备，默认 A". With a count of 0 the default
    // name is ignored.
    val devicesText = deviceSummary.value.let { d ->
        if (d.count == 0) "未添加设备" else "共${d.count}台设备" + (d.defaultName?.let { "，默认 $it" } ?: "")
    }
    // For example, 5 rules with 2 enabled give "共5条规则，2条已启用".
    val rulesText = ruleSummary.value.let { r -> if (r.total == 0) "未设置" else "共${r.total}条规则，${r.enabled}条已启用" }
    // With both labels null the text is "未设置". With only a speech label "x" it is "语音: x". With
    // both, the two parts are joined by " / ".
    val modelsText = modelSummary.value.let { m ->
        listOfNotNull(m.speechLabel?.let { "语音: $it" }, m.llmLabel?.let { "大模型: $it" }).joinToString(" / ").ifEmpty { "未设置" }
    }
    // The menu list is rebuilt on every recomposition, so each row always shows the latest
    // summaries.
    val items = listOf(
        ProfileMenuItem("传声筒地址", Icons.Filled.Send, transmissionSummary.value.describe(), NavigationActionLambda(navController, 22)),
        ProfileMenuItem("短信转发", Icons.Filled.Email, rulesText, NavigationActionLambda(navController, 23)),
        ProfileMenuItem("AI助手地址", Icons.Filled.Face, aiSummary.value.describe(), NavigationActionLambda(navController, 24)),
        ProfileMenuItem("设备管理", Icons.Filled.Settings, devicesText, NavigationActionLambda(navController, 25)),
        ProfileMenuItem("模型管理", Icons.Filled.Star, modelsText, ToggleAction(state, 5)),
        ProfileMenuItem(
            "检查更新", Icons.Filled.Refresh, "当前版本 v$versionName",
            ActionClickHandler(context, scope, checking, versionName, updateInfo, updateError, updateAvailable),
        ),
        ProfileMenuItem("清除缓存", Icons.Filled.Delete) {
            // The scope belongs to this composition, so leaving the tab cancels the clear. The
            // toast appears only if ClearCacheTask returns normally.
            scope.launch {
                ClearCacheTask(context.applicationContext).run()
                Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show()
            }
        },
    )
    Scaffold(topBar = { TopAppBar(title = { ProfileTitleLambda() }) }) { padding ->
        ProfileScreenContent(state, items, padding)
    }

    LoginDialogLambda(
        visible = state.showLoginDialog.value,
        errorMessage = state.loginError.value,
        loading = state.loginLoading.value,
        onDismiss = ToggleAction(state, 1),
        onGoogleSignIn = {
            state.loginLoading.value = true
            state.loginError.value = ""
            scope.launch {
                // loginError was set to "" before this launch, so an earlier message is hidden
                // while the sign-in runs.
                try {
                    val user = GoogleSignIn.signIn(context)
                    // The user is saved inside a Room transaction on the IO dispatcher.
                    // LoadUserTask then reads the saved row back into the UI state.
                    withContext(Dispatchers.IO) { db.withTransaction { AddressFormatter.saveUser(userDao, user) } }
                    LoadUserTask(userDao, state.loggedIn, state.nickname as MutableState<String?>).run()
                    state.calsaRoConfig(false)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that leaving the screen is not reported as a
                    // login failure.
                    throw e
                } catch (e: Exception) {
                    // When the mapper gives no message, the generic "登录失败" is shown.
                    state.loginError.value = ErrorMapper.MESSAGE(e) as String? ?: "登录失败"
                } finally {
                    // The loading flag is cleared on success, on failure and on cancellation
                    // alike.
                    state.loginLoading.value = false
                }
            }
        },
        onWeChatSignIn = {
            state.loginLoading.value = true
            state.loginError.value = ""
            scope.launch {
                LoginTimeoutTask(context, userDao, state.loggedIn, state.nickname, state.loginError, state.showLoginDialog, state.loginLoading).run()
                // calsaRoConfig runs only if LoginTimeoutTask finished with the user logged in.
                if (state.loggedIn.value) state.calsaRoConfig(false)
            }
        },
    )()

    // Confirming closes this dialog first, then starts the reset in the composition's scope.
    if (state.showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = ToggleAction(state, 2),
            title = { Text("退出登录") },
            text = { Text("确定要退出当前账号吗？") },
            confirmButton = {
                TextButton(onClick = {
                    state.onShowLogoutDialogChange(false)
                    scope.launch { ResetLoginTask(userDao, state.loginLoading, state.loginError, state.loggedIn).run() }
                }, content = LogoutDialogHolder.confirmButtonContent)
            },
            dismissButton = { TextButton(onClick = ToggleAction(state, 2), content = LogoutDialogHolder.dismissButtonContent) },
        )
    }

    // The state is read once into a local so that the null check and the dialog use the same
    // value.
    val info = updateInfo.value
    if (updateAvailable.value && info != null) {
        // Dismissing only clears updateAvailable. updateInfo keeps the last result.
        UpdateDialog(info, downloadProgress, isDownloading, scope) { updateAvailable.value = false }
    }
}
