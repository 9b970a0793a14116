/*
 * Picks the finance chat palette for the current composition. It reads whether the system is in
 * dark theme and builds a FinanceChatColors from one of two fixed sets of packed color values. The
 * work sits inside a replaceable group with optional tracing, so it must be called from composable
 * code with the caller's Composer.
 */
package app.binding;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public abstract class FinanceChatTypesKt {
    public static final FinanceChatColors rememberFinanceChatColors(Composer composer) {
        FinanceChatColors colors;
        // The key passed here opens the group that endReplaceableGroup closes below. Both branches
        // fall through to that single end call, which keeps the group balanced.
        composer.startReplaceableGroup(-1322057743);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1322057743, 0, -1, "com.peldetra.meetingtranscription.ui.screens.aiassistant.tools.finance.rememberFinanceChatColors (FinanceChatTypes.kt:32)");
        }
        // Reading the theme through the composer means a change in the system theme recomposes
        // this call and yields the other palette.
        boolean isDarkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
        if (isDarkTheme) {
            // Arguments follow FinanceChatColors' constructor order. Both palettes pass identical
            // values for the user bubble, user bubble text, active AI badge and send button
            // colors.
            colors = new FinanceChatColors(ColorKt.Color(4280032286L), ColorKt.Color(4281874490L), ColorKt.Color(4288015465L), ColorKt.Color(4280098079L), ColorKt.Color(4281084974L), ColorKt.Color(0L), ColorKt.Color(4293256677L), ColorKt.Color(4288190621L), ColorKt.Color(4280032286L), ColorKt.Color(4281084974L), ColorKt.Color(4288190621L), ColorKt.Color(4288190621L), ColorKt.Color(4281084974L), ColorKt.Color(4293256677L), ColorKt.Color(4281874490L), ColorKt.Color(4282927178L), ColorKt.Color(4282927178L), ColorKt.Color(4288190621L), ColorKt.Color(4278698336L), ColorKt.Color(4294967295L), ColorKt.Color(4278698336L), ColorKt.Color(4294967295L));
        } else {
            colors = new FinanceChatColors(ColorKt.Color(4293783021L), ColorKt.Color(4292467161L), ColorKt.Color(4288015465L), ColorKt.Color(4280098079L), ColorKt.Color(4294967295L), ColorKt.Color(4292927712L), ColorKt.Color(4280098079L), ColorKt.Color(4284900966L), ColorKt.Color(4294440951L), ColorKt.Color(4294967295L), ColorKt.Color(4288585374L), ColorKt.Color(4288585374L), ColorKt.Color(4294967295L), ColorKt.Color(4280098079L), ColorKt.Color(4293980400L), ColorKt.Color(4292927712L), ColorKt.Color(4292927712L), ColorKt.Color(4288585374L), ColorKt.Color(4278698336L), ColorKt.Color(4294967295L), ColorKt.Color(4278698336L), ColorKt.Color(4294967295L));
        }
        // Every call builds a new instance, but because FinanceChatColors compares by value, two
        // identical palettes still compare equal.
        FinanceChatColors result = colors;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return result;
    }
}
