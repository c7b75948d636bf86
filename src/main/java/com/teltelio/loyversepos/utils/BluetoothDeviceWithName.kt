/*
 * toString returns only the name, so a list that shows its items by toString displays just that.
 */
package com.teltelio.loyversepos.utils

/** One row of the printer spinner, which shows its name. An empty address marks a placeholder. */
data class BluetoothDeviceWithName(val name: String, val address: String) {
    override fun toString(): String = name
}
