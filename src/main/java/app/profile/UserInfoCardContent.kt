package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIosKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import helpers.ComposeNodeHelper
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

class UserInfoCardContent(
    val isLoggedIn: Boolean,
    val userName: String
) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    
    /**
     * 用户信息卡片
     */
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // Bit 0x1 of changed is kept out of the mask, so only bits 4 and 6 decide here; when their
        // masked value is 16 and the composer is skipping, the previous output is reused and
        // nothing below runs.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(760950021, changed, -1, "com.peldetra.meetingtranscription.ui.screens.profile.UserInfoCard.<anonymous> (ProfileComponents.kt:41)")
        }
        val modifierCompanion: Modifier.Companion = Modifier.Companion
        val modifierFillMaxWidth: Modifier = SizeKt.fillMaxWidth(modifierCompanion)
        // Padding is applied after fillMaxWidth, so the 16 dp inset falls inside the full width
        // rather than adding to it.
        val modifierPadding: Modifier = PaddingKt.padding(modifierFillMaxWidth, Dp(16f))
        val spaceBetween: Arrangement.HorizontalOrVertical = Arrangement.INSTANCE.getSpaceBetween()
        val centerVertically: Alignment.Vertical = Alignment.Companion.getCenterVertically()
        composer.startReplaceableGroup(693286680)
        // The outer row puts its children at the two ends with spaceBetween and centers them
        // vertically, so the avatar-and-text group sits at the start and the arrow at the end.
        val rowMeasurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(spaceBetween, centerVertically, composer, 54)
        composer.startReplaceableGroup(-1323940314)
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val compositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
        val companion = ComposeUiNode.Companion
        val constructor = companion.getConstructor()
        val materializer = LayoutKt.modifierMaterializerOf(modifierPadding)
        // Nodes can only be emitted through an Applier; any other applier type fails here before a
        // node is created.
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // A new node is created only while inserting; on recomposition the existing node at this
        // slot is reused.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val rowComposer = Updater.constructor_impl(composer)
        val setCompositeKeyHash = ComposeNodeHelper.setMeasurePolicyAndLocals(companion, rowComposer, rowMeasurePolicy, rowComposer, compositionLocalMap)
        // The key hash is rewritten only when the node is new or the remembered hash differs, so a
        // reused node is not updated on every pass.
        if (rowComposer.getInserting() || !Intrinsics.areEqual(rowComposer.rememberedValue(), compositeKeyHash)) {
            ComposeNodeHelper.updateCompositeKeyHash(compositeKeyHash, rowComposer, compositeKeyHash, setCompositeKeyHash)
        }
        ComposeNodeHelper.materializeAndStartGroup(0, materializer, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 2058660585)
        val rowScopeInstance: RowScopeInstance = RowScopeInstance.INSTANCE
        val arrangement = Arrangement.INSTANCE
        val innerCenterVertically: Alignment.Vertical = Alignment.Companion.getCenterVertically()
        // spacing of 12 between avatar and texts; also opens the row group
        val innerRowMeasurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.a_2.i(12, arrangement, composer, 693286680), innerCenterVertically, composer, 54)
        composer.startReplaceableGroup(-1323940314)
        val innerCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val innerCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
        val innerConstructor = companion.getConstructor()
        val innerMaterializer = LayoutKt.modifierMaterializerOf(modifierCompanion)
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(innerConstructor)
        } else {
            composer.useNode()
        }
        val innerRowComposer = Updater.constructor_impl(composer)
        val innerSetCompositeKeyHash = ComposeNodeHelper.setMeasurePolicyAndLocals(companion, innerRowComposer, innerRowMeasurePolicy, innerRowComposer, innerCompositionLocalMap)
        if (innerRowComposer.getInserting() || !Intrinsics.areEqual(innerRowComposer.rememberedValue(), innerCompositeKeyHash)) {
            ComposeNodeHelper.updateCompositeKeyHash(innerCompositeKeyHash, innerRowComposer, innerCompositeKeyHash, innerSetCompositeKeyHash)
        }
        ComposeNodeHelper.materializeAndStartGroup(0, innerMaterializer, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 2058660585)
        // The avatar surface is fixed at 48 dp square; UserAvatar draws inside this bound using
        // the medium theme shape.
        val modifierSize: Modifier = SizeKt.size(modifierCompanion, Dp(48f))
        val shapesMedium: Shape = MaterialTheme.INSTANCE.getShapes(composer, MaterialTheme.`$stable`).getMedium()
        val surfaceVariant = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getSurfaceVariant()
        // The avatar lambda is keyed and tracked, so it recomposes on its own when isLoggedIn or
        // userName change.
        val userAvatar: ComposableLambda = ComposableLambdaKt.composableLambda(composer, -1695477208, true, UserAvatar(isLoggedIn, userName))
        
        SurfaceKt.Surface_T9BRK9s(
            modifierSize, shapesMedium, surfaceVariant, 0L, 0.0f, 0.0f,
            null, userAvatar, composer, 12582918, 120
        )
        
        composer.startReplaceableGroup(-483455358)
        // column with top arrangement; also opens the layout group
        val columnMeasurePolicy: MeasurePolicy = androidx.compose.foundation.a_2.m(Alignment.Companion, arrangement.getTop(), composer, 0, -1323940314)
        val columnCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val columnCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
        val columnConstructor = companion.getConstructor()
        val columnMaterializer = LayoutKt.modifierMaterializerOf(modifierCompanion)
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(columnConstructor)
        } else {
            composer.useNode()
        }
        val columnComposer = Updater.constructor_impl(composer)
        val columnSetCompositeKeyHash = ComposeNodeHelper.setMeasurePolicyAndLocals(companion, columnComposer, columnMeasurePolicy, columnComposer, columnCompositionLocalMap)
        if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), columnCompositeKeyHash)) {
            ComposeNodeHelper.updateCompositeKeyHash(columnCompositeKeyHash, columnComposer, columnCompositeKeyHash, columnSetCompositeKeyHash)
        }
        ComposeNodeHelper.materializeAndStartGroup(0, columnMaterializer, SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 2058660585)
        val columnScopeInstance: ColumnScopeInstance = ColumnScopeInstance.INSTANCE
        // When logged out, userName is never shown; the fixed sign-in prompt replaces it.
        val str: String = if (isLoggedIn) userName else "登录/注册"
        val bodyLarge: TextStyle = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).getBodyLarge()
        // The name or prompt uses bodyLarge in the primary color; the status line below uses
        // bodySmall in onSurfaceVariant to rank below it.
        TextKt.Text__4IGK_g(str, null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getPrimary(), 0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, bodyLarge, composer, 0, 0, 65530)
        
        // A fixed group around the optional status line keeps group positions stable when
        // isLoggedIn flips between recompositions.
        composer.startReplaceableGroup(-1243351142)
        if (isLoggedIn) {
            val bodySmall: TextStyle = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).getBodySmall()
            TextKt.Text__4IGK_g("已登录", null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getOnSurfaceVariant(), 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodySmall, composer, 6, 0, 65530)
        }
        composer.endReplaceableGroup()
        // The groups and nodes opened above close in reverse order: column content, column group
        // and node, then inner row content, inner row group and node; a miscount here leaves the
        // composer's group stack unbalanced.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        // These two ends close the inner row's opening groups, so the arrow icon below becomes a
        // sibling of the inner row inside the outer row, not a child of it.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        val arrowForwardIos: ImageVector = ArrowForwardIosKt.getArrowForwardIos(Icons.AutoMirrored.Filled.INSTANCE)
        val onSurfaceVariant: Color = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getOnSurfaceVariant()
        // The arrow is 16 dp and keeps a content description, so screen readers still announce the
        // card's action.
        IconKt.Icon_ww6aTOc(
            arrowForwardIos, "进入",
            SizeKt.size(modifierCompanion, Dp(16f)), onSurfaceVariant, composer, 432, 0
        )
        
        // Trace end is called only when a trace is in progress, matching the conditional start at
        // the top.
        if (androidx.compose.foundation.a_2.C(composer)) {
            ComposerKt.traceEventEnd()
        }
    }
}
