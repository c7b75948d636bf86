/*
 * Optionally seeds the saved POS ID and starts the launcher activity. It waits for the progress
 * bar to hide, then prints the POS ID and either the empty-state text or one line per receipt
 * card.
 */
package com.teltelio.loyversepos

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.teltelio.loyversepos.databinding.ActivityMainBinding
import com.teltelio.loyversepos.databinding.ItemReceiptBinding
import com.teltelio.loyversepos.utils.PosIdManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Not a test (surefire's default run skips it): the host's part in running the app here. It starts
 * the manifest's MAIN/LAUNCHER activity under Robolectric against the receipts API that
 * RetrofitClient points at, lets it load and prints what the main screen shows.
 * -DposId=... gives the POS ID that this device kept from an earlier run.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherRun {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the activity created below already reads this ID.
        System.getProperty("posId")?.let {
            app.getSharedPreferences(PosIdManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PosIdManager.KEY_POS_ID, it).commit()
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // Child 0 of the content frame is the layout set by setContentView; binding it as
        // ActivityMainBinding fails if the launcher uses another layout.
        val main = ActivityMainBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)!!)
        waitUntil { main.progressBar.visibility == View.GONE }

        println("POS ID: ${PosIdManager.getPosId(app)}")
        if (main.textViewEmpty.visibility == View.VISIBLE) println(main.textViewEmpty.text)
        // childCount covers only the cards laid out on screen, so a long list prints just the
        // visible ones.
        for (i in 0 until main.recyclerViewReceipts.childCount) {
            val card = ItemReceiptBinding.bind(main.recyclerViewReceipts.getChildAt(i)!!)
            // Each card prints as label: value pairs joined by two spaces, a bar and two spaces.
            println(listOf(
                card.textViewReceiptNumberLabel to card.textViewReceiptNumber,
                card.textViewDateTimeLabel to card.textViewDateTime,
                card.textViewAmountLabel to card.textViewAmount,
                card.textViewBuyerLabel to card.textViewBuyer
            ).joinToString("  |  ") { (label, value) -> "${label.text}: ${value.text}" })
        }
    }
}
