/*
 * Suspends while collecting library update signals, reloading the lists on each one.
 */
package com.cyvonix.app.ui

suspend fun AppViewModel.libraryUpdateLoop() {
    libraryRepository.onLibraryUpdated.collect(LibraryUpdateCollector(this))
}
