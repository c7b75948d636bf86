/*
 * A missing key leads to a random UUID that is saved with apply. Because apply updates the
 * in-memory preferences at once, the next call reads that UUID back.
 */
package com.teltelio.loyversepos.utils

import android.content.Context
import java.util.UUID

/** This device's POS ID: made on first use and kept in the app's preferences. */
object PosIdManager {

    const val PREFS_NAME = "LoyversePosId"
    const val KEY_POS_ID = "pos_id"

    /**
     * Synchronized so that two first calls cannot create and save different IDs.
     */
    @Synchronized
    fun getPosId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_POS_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_POS_ID, it).apply() }
    }
}
