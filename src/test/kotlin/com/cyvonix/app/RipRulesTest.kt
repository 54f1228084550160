/*
 * Unit checks for three rip rules. ripStatusOf grades a track against AccurateRip pressings, and
 * ripBannerStateAction folds per-track states into the banner's counts and progress.
 * DefaultDriveCacheAnalyzer classifies timed rereads of one range to decide whether the drive
 * caches audio.
 */
package com.cyvonix.app

import com.cyvonix.app.ripping.paranoia.cache.CacheStatus
import com.cyvonix.app.ripping.paranoia.cache.DefaultDriveCacheAnalyzer
import com.cyvonix.app.ripping.paranoia.cache.ReadAttempt
import com.cyvonix.app.ui.ripBannerStateAction
import com.cyvonix.app.usb.RipStatus
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.app.usb.ripStatusOf
import com.cyvonix.core.services.AccurateRipTrackMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RipRulesTest {
    @Test
    fun aTrackIsVerifiedByItsV1OrV2SumUnverifiedWithoutDataAndAWarningOtherwise() {
        val pressings = listOf(AccurateRipTrackMetadata(3, 0x1111, 0), AccurateRipTrackMetadata(9, 0x2222, 0))
        // A track is SUCCESS when either of its two sums equals the second field of any pressing,
        // here 0x1111 and 0x2222. It is WARNING when neither matches, and UNVERIFIED when there
        // are no pressings at all.
        assertEquals(RipStatus.SUCCESS, ripStatusOf(0x1111, 0x9999, pressings))
        assertEquals(RipStatus.SUCCESS, ripStatusOf(0x9999, 0x2222, pressings))
        assertEquals(RipStatus.WARNING, ripStatusOf(0x3333, 0x4444, pressings))
        assertEquals(RipStatus.UNVERIFIED, ripStatusOf(0x1111, 0x2222, emptyList()))
    }

    @Test
    fun theBannerCountsRippingTracksAsDoneAndStaysWhileStatesRemain() {
        val states = mapOf(
            "1" to TrackRipState(RipStatus.SUCCESS, 1f),
            "2" to TrackRipState(RipStatus.RIPPING, 0.5f),
            "3" to TrackRipState(RipStatus.PENDING, 0f)
        )
        // With states left over, the banner stays active even with false as the first argument.
        val banner = ripBannerStateAction(false, states, null, null)
        assertTrue(banner.isActive)
        // RIPPING counts as done alongside SUCCESS, giving 2 completed tracks. Progress averages
        // 1, 0.5 and 0 to 0.5, and the album label counts all three states.
        assertEquals(2, banner.completedTracks)
        assertEquals(0.5f, banner.aggregatedProgress, 1e-6f)
        assertEquals("3 tracks", banner.albumTracks)
        // An empty state map yields zero progress.
        assertEquals(0f, ripBannerStateAction(true, emptyMap(), null, null).aggregatedProgress)
    }

    @Test
    fun fastIdenticalRereadsMeanACacheAndSlowChangingOnesDoNot() {
        val analyzer = DefaultDriveCacheAnalyzer()
        // Builds one first attempt, whose last flag is false, followed by one attempt per time in
        // rest, each carrying the given same flag.
        fun attempts(first: Double, rest: List<Double>, same: Boolean) =
            listOf(ReadAttempt(0, 26, first, false)) + rest.map { ReadAttempt(0, 26, it, same) }
        // Rereads about twenty times faster than the first and flagged same confirm a cache.
        // Flagged rereads about as slow as the first only suspect one. Unflagged rereads with
        // varied times, or no rereads at all, make a cache unlikely.
        assertEquals(CacheStatus.CACHE_CONFIRMED, analyzer.analyze(attempts(40.0, listOf(2.0, 2.1, 2.0), true)).status)
        assertEquals(CacheStatus.CACHE_SUSPECTED, analyzer.analyze(attempts(40.0, listOf(38.0, 41.0, 40.0), true)).status)
        assertEquals(CacheStatus.CACHE_UNLIKELY, analyzer.analyze(attempts(40.0, listOf(30.0, 45.0, 38.0), false)).status)
        assertEquals(CacheStatus.CACHE_UNLIKELY, analyzer.analyze(attempts(40.0, emptyList(), true)).status)
    }
}
