package com.cyvonix.app.ripping.logging

import org.jacoco.agent.rt.internal_4742761.Offline
import java.lang.invoke.MethodHandles

/** How a track is read. */
enum class RipMode {
    ;

    companion object {
        @JvmStatic
        fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
            Offline.getProbes(65974992L, "com/cyvonix/app/ripping/logging/RipMode", 2)
    }
}

/** What happens during a rip, in the order it happens: the rip log. */
sealed class RipLogEvent {
    class DriveAnalysisCompleted : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(432124800L, "com/cyvonix/app/ripping/logging/RipLogEvent\$DriveAnalysisCompleted", 2)
        }
    }

    class DriveSpeedChanged : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(221391125L, "com/cyvonix/app/ripping/logging/RipLogEvent\$DriveSpeedChanged", 2)
        }
    }

    class FastPathStateChanged : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(1047517265L, "com/cyvonix/app/ripping/logging/RipLogEvent\$FastPathStateChanged", 2)
        }
    }

    class MultiPassComparisonCompleted : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(73016556L, "com/cyvonix/app/ripping/logging/RipLogEvent\$MultiPassComparisonCompleted", 2)
        }
    }

    class OverlapMismatchDetected : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2957728829L, "com/cyvonix/app/ripping/logging/RipLogEvent\$OverlapMismatchDetected", 2)
        }
    }

    class ReadConsistencyScored : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(738515120L, "com/cyvonix/app/ripping/logging/RipLogEvent\$ReadConsistencyScored", 2)
        }
    }

    class ReadDriftDetected : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2439230075L, "com/cyvonix/app/ripping/logging/RipLogEvent\$ReadDriftDetected", 2)
        }
    }

    class RecoveryFailed : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2370531456L, "com/cyvonix/app/ripping/logging/RipLogEvent\$RecoveryFailed", 2)
        }
    }

    class RecoverySucceeded : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(1805828267L, "com/cyvonix/app/ripping/logging/RipLogEvent\$RecoverySucceeded", 2)
        }
    }

    class RereadEscalated : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(176614222L, "com/cyvonix/app/ripping/logging/RipLogEvent\$RereadEscalated", 2)
        }
    }

    class SampleAlignmentValidated : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(832717096L, "com/cyvonix/app/ripping/logging/RipLogEvent\$SampleAlignmentValidated", 2)
        }
    }

    class SessionCompleted : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(182948904L, "com/cyvonix/app/ripping/logging/RipLogEvent\$SessionCompleted", 2)
        }
    }

    class SessionStarted : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(517927329L, "com/cyvonix/app/ripping/logging/RipLogEvent\$SessionStarted", 2)
        }
    }

    class TargetedSectorRecoveryLogged : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2210517562L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TargetedSectorRecoveryLogged", 2)
        }
    }

    class TrackCompleted : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(327405564L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TrackCompleted", 2)
        }
    }

    class TrackRipSummary : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(3095029861L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TrackRipSummary", 2)
        }
    }

    class TrackStarted : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(961922399L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TrackStarted", 2)
        }
    }

    class TransportAnomaly : RipLogEvent() {
        companion object {
            @JvmStatic
            fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray =
                Offline.getProbes(2420219660L, "com/cyvonix/app/ripping/logging/RipLogEvent\$TransportAnomaly", 2)
        }
    }
}
