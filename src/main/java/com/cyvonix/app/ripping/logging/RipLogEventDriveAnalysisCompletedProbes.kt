/*
 * Lazily calls RipLogEvent.DriveAnalysisCompleted's `$jacocoInit` once, then returns the result
 * cached in CONST on every later get call.
 */
package com.cyvonix.app.ripping.logging

// Resolves the coverage data once, guarded by double-checked locking.
object RipLogEventDriveAnalysisCompletedProbes {
    @JvmField
    var INITIALIZED: Boolean = false
    @JvmField
    var CONST: Any? = null

    @JvmStatic
    fun get(): Any? {
if (!this.INITIALIZED) {
synchronized(RipLogEventDriveAnalysisCompletedProbes::class.java) {
// This is checked again under the lock so that a thread that waited here skips the repeated call.
if (!this.INITIALIZED) {
this.CONST = RipLogEvent.DriveAnalysisCompleted.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
this.INITIALIZED = true
 }
 }
 }
	return this.CONST
 }

}
