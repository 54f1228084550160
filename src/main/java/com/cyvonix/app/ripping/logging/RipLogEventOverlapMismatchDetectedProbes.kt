package com.cyvonix.app.ripping.logging

// Resolves the coverage data once, guarded by double-checked locking.
object RipLogEventOverlapMismatchDetectedProbes {
    @JvmField
    var INITIALIZED: Boolean = false
    @JvmField
    var CONST: Any? = null

    @JvmStatic
    fun get(): Any? {
// Once INITIALIZED is true, get() returns CONST without entering the monitor.
if (!this.INITIALIZED) {
synchronized(RipLogEventOverlapMismatchDetectedProbes::class.java) {
if (!this.INITIALIZED) {
this.CONST = RipLogEvent.OverlapMismatchDetected.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
this.INITIALIZED = true
 }
 }
 }
	return this.CONST
 }

}
