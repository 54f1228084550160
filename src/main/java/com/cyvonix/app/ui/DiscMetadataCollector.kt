/*
 * Feeds each disc metadata emission to a collector holding this view model.
 */
package com.cyvonix.app.ui

suspend fun AppViewModel.collectDiscMetadata() {
    discMetadata.collect(DiscMetadataFlowCollector(this))
}
