package com.cyvonix.app.library

// Orders entries by their count, highest first.
class TrackPlayCountComparator : Comparator<Map.Entry<String, Int>> {
    /**
     * Arguments are swapped for descending order; equal counts return zero, keys ignored.
     */
    override fun compare(a: Map.Entry<String, Int>, b: Map.Entry<String, Int>): Int = b.value.compareTo(a.value)
}
