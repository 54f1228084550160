package com.cyvonix.app.library

// Orders entries by their count, highest first.
class YearSongCountComparator : Comparator<Map.Entry<Pair<String, String>, Int>> {
    /**
     * Swapped arguments give descending order; equal counts tie regardless of key pair.
     */
    override fun compare(a: Map.Entry<Pair<String, String>, Int>, b: Map.Entry<Pair<String, String>, Int>): Int = b.value.compareTo(a.value)
}
