/*
 * Draws a splash screen with the app name and a button that has a fixed bold label.
 * onSplashFinished is called when the user taps the button, and again when minDisplayMillis
 * elapses.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldetra.meetingtranscription.R
import kotlinx.coroutines.delay

private object EnterButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = "直接进入",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The launch splash: the app name and a "直接进入" button; it finishes by itself after
 * minDisplayMillis.
 */
@Composable
fun SplashScreen(onSplashFinished: () -> Unit, minDisplayMillis: Long) {
    // The effect is keyed on Unit, so the timer starts once when the screen enters composition. It
    // is cancelled if the screen leaves composition before the delay ends.
    LaunchedEffect(Unit) {
        // When minDisplayMillis is zero or negative, delay returns immediately and the callback
        // runs right after the first composition.
        delay(minDisplayMillis)
        onSplashFinished()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(R.string.app_name), fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(32.dp))
        // A tap does not cancel the LaunchedEffect, so if the screen is still composed when the
        // delay ends, onSplashFinished is called a second time.
        Button(onClick = onSplashFinished) { EnterButtonLabel(this) }
    }
}
