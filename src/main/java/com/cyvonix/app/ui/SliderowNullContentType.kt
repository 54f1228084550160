package com.cyvonix.app.ui

// Default content type for Sliderow items: every item maps to null.
object SliderowNullContentType : (Any?) -> Nothing? {
    /**
     * Every item gets the same null result, so all items share one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
