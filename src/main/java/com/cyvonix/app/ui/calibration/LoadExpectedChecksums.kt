/*
 * Fetches the AccurateRip pressings for a disc's TOC and narrows them to the distinct expected
 * entries for one track, returning both lists through the caller's Ref holders.
 */
package com.cyvonix.app.ui.calibration

import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.services.AccurateRipDiscPressing
import com.cyvonix.core.services.AccurateRipTrackMetadata
import kotlin.jvm.internal.Ref

internal suspend fun loadExpectedChecksums(allChecksums: Ref.ObjectRef<List<AccurateRipDiscPressing>>, model: OffsetCalibrationViewModel, toc: DiscToc, expectedChecksums: Ref.ObjectRef<List<AccurateRipTrackMetadata>>, arTrackNumber: Int) {
    allChecksums.element = model.accurateRipService.getExpectedChecksums(toc)
    // Pressings with a null entry for this track are dropped, and identical entries collapse to
    // one.
    expectedChecksums.element = allChecksums.element.mapNotNull { it.tracks[arTrackNumber] }.distinct()
}
