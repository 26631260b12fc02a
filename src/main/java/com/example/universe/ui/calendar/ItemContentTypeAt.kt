/*
 * Turns a per-item content-type function into an index-based lookup over items.
 */
package com.example.universe.ui.calendar

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }

}
