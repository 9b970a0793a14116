@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.calsaro

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import app.recording.ui.AddTagIconLambda
import app.recording.ui.RecordingComposables

// Pieces ComposeLambda's kinds draw with.

/** Kind 2's icon: the topic field's add button (as TagInputTrailingIcon draws it). */
internal val RecordingComposables.iconButtonContent: @Composable () -> Unit
    get() = { AddTagIconLambda(currentComposer, 0) }

/** Kind 4: a dialog destination's content for [entry] (navigation-compose DialogHost). */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun DialogNavigator.Destination.content(entry: NavBackStackEntry) =
    (content as Any as (NavBackStackEntry, Composer, Int) -> Unit)(entry, currentComposer, 0)

/** Kind 5: a composable destination's content for [entry] (navigation-compose NavHost). */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ComposeNavigator.Destination.content(scope: AnimatedContentScope, entry: NavBackStackEntry) =
    (content as Any as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit)(scope, entry, currentComposer, 0)

/** Kind 5 as the composable content a NavHost entry shows (MainLambda): [entry]'s destination in [scope]. */
internal fun ComposeLambda(kind: Int, entry: NavBackStackEntry, scope: AnimatedContentScope): @Composable () -> Unit =
    { ComposeLambda(kind, entry as Any?, scope as Any?)() }

/**
 * A composable lambda as a slot of another arity: Kotlin's checked cast reads a ComposableLambda as
 * a two-argument function, so only the JVM's own cast (at the use) checks it.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.asSlot(): T = this as T
