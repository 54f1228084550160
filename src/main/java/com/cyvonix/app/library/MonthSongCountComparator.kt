package com.cyvonix.app.library

// Orders entries by their count, highest first.
class MonthSongCountComparator : Comparator<Map.Entry<Pair<String, String>, Int>> {
    /**
     * Swapped arguments give descending order; the key pair never affects the result.
     */
    override fun compare(a: Map.Entry<Pair<String, String>, Int>, b: Map.Entry<Pair<String, String>, Int>): Int = b.value.compareTo(a.value)
}
