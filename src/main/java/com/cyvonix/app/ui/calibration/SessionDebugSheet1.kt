package com.cyvonix.app.ui.calibration

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

/**
 * Body of the debug bottom sheet: a title row with a copy button, a summary built from passed,
 * finalOffset and report, then one section per step.
 */
class SessionDebugSheet1(
    val report: List<CalibrationStepReport>,
    val context: Context,
    val shareText: String,
    val passed: Boolean,
    val finalOffset: Int
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(thisModalBottomSheet: ColumnScope, composer: Composer, changed: Int) {
        ComposerKt.sourceInformation(composer, "C371@17679L21,367@17530L4743:OffsetCalibrationScreen.kt#jkx7dq")
        // When the masked change flags equal 16 and the composer allows skipping, the whole sheet
        // is left as it was and nothing below runs.
        if ((changed and 0x51) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // The scroll state is remembered and starts at the top, so a long report scrolls inside
        // the sheet and keeps its position across recomposition.
        val columnModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(ScrollKt.rememberScrollState(0, composer, 0, 1))

        // Column layout node: create or reuse it, then update its policy, locals, key hash and modifier
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -483455358,
            "CC(Column)P(2,3,1)86@4330L61,87@4396L133:Column.kt#2w3rfo"
        )
        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -1323940314,
            "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh"
        )
        val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val columnLocalMap = composer.currentCompositionLocalMap
        val columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
        val columnFactory = ComposeUiNode.Companion.Constructor
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -692256719,
            "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
        )
        // Nodes can only be built under a UI applier, so a wrong applier is reported before any
        // node is touched.
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // A new node is built only while inserting; on recomposition the existing node is reused
        // and just updated below.
        if (composer.inserting) {
            composer.createNode(columnFactory)
        } else {
            composer.useNode()
        }
        val columnUpdater = Updater.constructor_impl(composer)
        Updater.set_impl(columnUpdater, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(columnUpdater, columnLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        val setColumnKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        // The key hash is pushed to the node only when the node is new or the hash changed, so
        // recomposition does not reapply an equal value.
        if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
            columnUpdater.updateRememberedValue(columnKeyHash)
            columnUpdater.apply(columnKeyHash, setColumnKeyHash)
        }
        Updater.set_impl(columnUpdater, columnMaterialized, ComposeUiNode.Companion.SetModifier)
        ComposerKt.sourceInformationMarkerStart(composer, -384784025, "C88@4444L9:Column.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -810090544,
            "C374@17780L996,400@18845L801,400@18821L825,464@22222L41:OffsetCalibrationScreen.kt#jkx7dq"
        )

        // Header row with the title and the copy button
        val rowModifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, 16.dp)
        ComposerKt.sourceInformationMarkerStart(
            composer,
            693286680,
            "CC(Row)P(2,1,3)99@5018L58,100@5081L130:Row.kt#2w3rfo"
        )
        val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54)
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -1323940314,
            "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh"
        )
        val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val rowLocalMap = composer.currentCompositionLocalMap
        val rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier)
        val rowFactory = ComposeUiNode.Companion.Constructor
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -692256719,
            "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
        )
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(rowFactory)
        } else {
            composer.useNode()
        }
        val rowUpdater = Updater.constructor_impl(composer)
        Updater.set_impl(rowUpdater, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(rowUpdater, rowLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        val setRowKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
            rowUpdater.updateRememberedValue(rowKeyHash)
            rowUpdater.apply(rowKeyHash, setRowKeyHash)
        }
        Updater.set_impl(rowUpdater, rowMaterialized, ComposeUiNode.Companion.SetModifier)
        ComposerKt.sourceInformationMarkerStart(composer, -407840262, "C101@5126L9:Row.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(
            composer,
            2141509594,
            "C383@18150L10,381@18064L126,385@18207L555:OffsetCalibrationScreen.kt#jkx7dq"
        )
        TextKt.Text__4IGK_g(
            "Session Report",
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).titleMedium,
            composer,
            6,
            0,
            65534
        )
        IconButtonKt.IconButton({
            // Copies the report text to the clipboard
            val clipboard = context.getSystemService("clipboard") as ClipboardManager
            // Only the prepared shareText is copied, not the rendered sections, so the clipboard
            // holds whatever that text contains even if it differs from the report list.
            clipboard.setPrimaryClip(
                ClipData.newPlainText(
                    "Calibration Report",
                    shareText
                )
            )
        }, null, false, null, null,
            ComposableSingletonsOffsetCalibrationScreenKt.INSTANCE.lambda5,
            composer, 196608, 30
        )
        // Ends must mirror the starts exactly: these two close the row's content markers, endNode
        // closes the row node, and the next three close the node, layout and row markers.
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)

        DebugSection(
            "Summary",
            ComposableLambdaKt.rememberComposableLambda(
                884005483,
                true,
                SessionDebugSheet1Summary(passed, finalOffset, report),
                composer,
                54
            ),
            composer,
            54
        )
        // The replace group wraps the loop so the number of step sections can differ between
        // compositions; an empty report leaves only the header and the summary.
        composer.startReplaceGroup(112474844)
        ComposerKt.sourceInformation(composer, "*420@19774L2420,420@19734L2460")
        // One section per report entry, in list order and titled by stepNumber, so duplicate step
        // numbers give duplicate titles.
        for (element in report) {
            val step = element
            DebugSection(
                "Step " + step.stepNumber,
                ComposableLambdaKt.rememberComposableLambda(
                    -1713425288,
                    true,
                    SessionDebugSheet1Step(step),
                    composer,
                    54
                ),
                composer,
                48
            )
        }
        composer.endReplaceGroup()
        // Leaves room under the last step so it is not flush with the sheet's bottom edge.
        SpacerKt.Spacer(SizeKt.height(Modifier.Companion, 32.0.dp), composer, 6)
        // Same balancing for the column: two content markers, then the column node, then its node,
        // layout and column markers.
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
    }
}
