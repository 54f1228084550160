/*
 * Defines what the rip log can say: RipMode for how a track is read, and the sealed RipLogEvent
 * hierarchy with one subclass per kind of event. Events that carry values are data classes that
 * compare by those values; the rest have no fields and equal only themselves. Since the hierarchy
 * is sealed, a when over RipLogEvent can be exhaustive, and adding a subclass makes such whens
 * fail to compile until they handle it. Each type's companion has a $jacocoInit that returns that
 * class's probe array from the JaCoCo offline agent.
 */
package com.cyvonix.app.ripping.logging

import com.cyvonix.app.ripping.capability.DriveProfile
import com.cyvonix.app.ripping.paranoia.cache.CacheProbeResult
import org.jacoco.agent.rt.internal_4742761.Offline
import java.lang.invoke.MethodHandles

/** How a track is read. */
enum class RipMode {
    /** Every chunk is read twice and the reads compared. */
    SECURE,
    /** As SECURE, with a read elsewhere on the disc before the second read, so the drive's cache can't answer it. */
    CACHE_DEFEATING;

    companion object {
        /**
         * Returns the JaCoCo offline agent's probe array for RipMode, looked up by the class id
         * and name passed here.
         */
        @JvmStatic
        fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
            Offline.getProbes(65974992L, "com/cyvonix/app/ripping/logging/RipMode", 2)
    }
}

/** What happens during a rip, in the order it happens: the rip log. */
sealed class RipLogEvent {
    /**
     * Carries the cache probe result and the drive profile, and compares equal only when both
     * match.
     */
    data class DriveAnalysisCompleted(val cache: CacheProbeResult, val profile: DriveProfile) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(432124800L, "com/cyvonix/app/ripping/logging/RipLogEvent\$DriveAnalysisCompleted", 2)
        }
    }

    /**
     * Carries no values; it records only that the event happened.
     */
    class DriveSpeedChanged : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(221391125L, "com/cyvonix/app/ripping/logging/RipLogEvent\$DriveSpeedChanged", 2)
        }
    }

    /**
     * Carries no values; two instances are never equal to each other.
     */
    class FastPathStateChanged : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(1047517265L, "com/cyvonix/app/ripping/logging/RipLogEvent\$FastPathStateChanged", 2)
        }
    }

    /**
     * Carries no values; only its type tells what happened.
     */
    class MultiPassComparisonCompleted : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(73016556L, "com/cyvonix/app/ripping/logging/RipLogEvent\$MultiPassComparisonCompleted", 2)
        }
    }

    /**
     * Carries no values, so where the mismatch happened is not in the event.
     */
    class OverlapMismatchDetected : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2957728829L, "com/cyvonix/app/ripping/logging/RipLogEvent\$OverlapMismatchDetected", 2)
        }
    }

    /**
     * Carries no values; no score is held in the event itself.
     */
    class ReadConsistencyScored : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(738515120L, "com/cyvonix/app/ripping/logging/RipLogEvent\$ReadConsistencyScored", 2)
        }
    }

    /**
     * Carries no values; only the event's type marks it.
     */
    class ReadDriftDetected : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2439230075L, "com/cyvonix/app/ripping/logging/RipLogEvent\$ReadDriftDetected", 2)
        }
    }

    /**
     * The lba that failed and how many attempts were made there.
     */
    data class RecoveryFailed(val lba: Int, val attempts: Int) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2370531456L, "com/cyvonix/app/ripping/logging/RipLogEvent\$RecoveryFailed", 2)
        }
    }

    /**
     * The lba that was recovered and the attempts it took.
     */
    data class RecoverySucceeded(val lba: Int, val attempts: Int) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(1805828267L, "com/cyvonix/app/ripping/logging/RipLogEvent\$RecoverySucceeded", 2)
        }
    }

    /**
     * attempt is a single attempt number at that lba, unlike the counts in the two recovery
     * events.
     */
    data class RereadEscalated(val lba: Int, val attempt: Int) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(176614222L, "com/cyvonix/app/ripping/logging/RipLogEvent\$RereadEscalated", 2)
        }
    }

    /**
     * Carries no values; only its place in the log's order tells which read it follows.
     */
    class SampleAlignmentValidated : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(832717096L, "com/cyvonix/app/ripping/logging/RipLogEvent\$SampleAlignmentValidated", 2)
        }
    }

    /**
     * cancelled separates a session stopped early from one that ran to its end.
     */
    data class SessionCompleted(val cancelled: Boolean) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(182948904L, "com/cyvonix/app/ripping/logging/RipLogEvent\$SessionCompleted", 2)
        }
    }

    /**
     * The session's mode, the list of track numbers and the read offset in effect for all of them.
     */
    data class SessionStarted(val mode: RipMode, val tracks: List<Int>, val readOffset: Int) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(517927329L, "com/cyvonix/app/ripping/logging/RipLogEvent\$SessionStarted", 2)
        }
    }

    /**
     * Carries no values; only the event's type marks it.
     */
    class TargetedSectorRecoveryLogged : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2210517562L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TargetedSectorRecoveryLogged", 2)
        }
    }

    /**
     * Both checksums as strings, with a list of expected values, so a track may have several
     * values or none to compare against.
     */
    data class TrackCompleted(val track: Int, val checksumV1: String, val checksumV2: String, val expected: List<String>) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(327405564L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TrackCompleted", 2)
        }
    }

    /**
     * Carries no values; only the event's type marks it.
     */
    class TrackRipSummary : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(3095029861L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TrackRipSummary", 2)
        }
    }

    /**
     * Where the track starts and how many sectors it spans.
     */
    data class TrackStarted(val track: Int, val firstSector: Int, val sectorCount: Int) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(961922399L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TrackStarted", 2)
        }
    }

    /**
     * The lba and sector count of the read, and nextChunkSize for the read that follows it.
     */
    data class TransportAnomaly(val lba: Int, val sectors: Int, val nextChunkSize: Int) : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2420219660L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TransportAnomaly", 2)
        }
    }
}
