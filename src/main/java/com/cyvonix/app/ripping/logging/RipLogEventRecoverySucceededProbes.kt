/*
 * Lazily calls RipLogEvent.RecoverySucceeded's `$jacocoInit` once, then returns the result cached
 * in CONST on every later get call.
 */
package com.cyvonix.app.ripping.logging

// Resolves the coverage data once, guarded by double-checked locking.
object RipLogEventRecoverySucceededProbes {
    @JvmField
    var INITIALIZED: Boolean = false
    @JvmField
    var CONST: Any? = null

    @JvmStatic
    fun get(): Any? {
if (!this.INITIALIZED) {
synchronized(RipLogEventRecoverySucceededProbes::class.java) {
if (!this.INITIALIZED) {
this.CONST = RipLogEvent.RecoverySucceeded.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
// This flag, not CONST, marks completion, because CONST is nullable and cannot show on its own
// whether the call ran.
this.INITIALIZED = true
 }
 }
 }
	return this.CONST
 }

}
