/*
 * Gives selectable items default select and unSelect that just set selected.
 */
package com.calrofen.hmp.utils.baseselect

interface SelectableItem {
    fun select() {
        selected = true
    }

    fun unSelect() {
        selected = false
    }

    var selected: Boolean
}
