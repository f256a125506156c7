package com.welvenex.aima.screens.collection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlin.Unit

internal class ItemsIndexedItemContent(
    private val items: List<Any?>,
    private val navigateToDetails: (Int) -> Unit,
    private val dirty: Int,
    private val likePhoto: (String) -> Unit,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C424@18380L26:LazyGridDsl.kt#7791vq")
        // Change flags: bits 0xe track the scope, bits 0x70 track the index
        var flags = changed
        // Slot bits already set by the caller are trusted; only unknown slots are asked of the
        // composer.
        if ((changed and 0xe) == 0) {
            flags = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x70) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        // The whole cell is reused only when the flags show nothing changed and the composer
        // allows skipping.
        if ((flags and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1229287273,
                    flags,
                    -1,
                    "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:423)",
                )
            }
            // Throws ClassCastException if an item is not a String; every entry must be one.
            val item = items[index] as String
            val itemFlags = (flags and 0x70) or (flags and 0xe)
            // Bits 0x380 track the item itself
            var itemDirty = itemFlags
            // The item gets its own change bits (256 changed, 128 same), so an unchanged image can
            // skip even when other slots differ.
            if ((itemFlags and 0x70) == 0) {
                itemDirty = itemDirty or (if (composer.changed(index)) 32 else 16)
            }
            if ((itemFlags and 0x380) == 0) {
                itemDirty = itemDirty or (if (composer.changed(item)) 256 else 128)
            }
            if ((itemDirty and 0x16d1) == 1168 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val modifier = Modifier
                    .padding(8.dp)
                    .aspectRatio(1f, matchHeightConstraintsFirst = false)
                    .clip(MaterialTheme.shapes.medium)
                // Boxed once so the remember check compares it like any other key.
                val indexKey: Any = index
                composer.startReplaceableGroup(511388516)
                sourceInformation(composer, "C(remember)P(1,2):Composables.kt#9igjgp")
                // The click handler is rebuilt only when the callback or the index changes;
                // otherwise the remembered one is reused, keeping the modifier stable.
                val clickInvalid = composer.changed(navigateToDetails) or composer.changed(indexKey)
                val clickRemembered = composer.rememberedValue()
                val clickNew = clickInvalid || clickRemembered == Composer.Empty
                val onClick = if (!clickNew) clickRemembered
                else {
                    val clickValue = NavigateToDetailsClick(navigateToDetails, index)
                    composer.updateRememberedValue(clickValue)
                    clickValue
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val modifier_1 = modifier.clickable(onClick = onClick as () -> Unit)
                // Moves the item's change bits into ImageItem's second slot, e.g. 256 shr 3 = 32.
                val imageFlags = itemDirty shr 3 and 0x70
                composer.startReplaceableGroup(511388516)
                sourceInformation(composer, "C(remember)P(1,2):Composables.kt#9igjgp")
                // Same rule as the click handler: a new like handler only when likePhoto or the
                // image changes.
                val likeInvalid = composer.changed(likePhoto) or composer.changed(item)
                val likeRemembered = composer.rememberedValue()
                val likeNew = likeInvalid || likeRemembered == Composer.Empty
                val onLike = if (!likeNew) likeRemembered
                else {
                    val likeValue = LikePhotoClick(likePhoto, item)
                    composer.updateRememberedValue(likeValue)
                    likeValue
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                ImageItem(
                    modifier_1,
                    item,
                    true,
                    onLike as () -> Unit,
                    composer,
                    imageFlags or 0x180,
                    0,
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
