/*
 * Orders artists by their names as normalized by the repository, then compares those strings with
 * String.compareTo, which is case-sensitive.
 */
package com.cyvonix.app.library

class ArtistNameComparator(private val repository: LibraryRepository) : Comparator<ArtistInfo> {
    override fun compare(a: ArtistInfo, b: ArtistInfo): Int {
        val nA = repository.normalizeArtistNameForSort(a.name)
        val nB = repository.normalizeArtistNameForSort(b.name)
        return nA.compareTo(nB)
    }
}
