package com.teltelio.loyversepos

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.teltelio.loyversepos.databinding.ItemReceiptBinding
import com.teltelio.loyversepos.utils.PosIdManager
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Drives MainActivity under Robolectric with MockWebServer answers queued in the order the
 * activity asks: the receipt list at launch, then print data after a tap. Printer tests bond a
 * fake device and write its address straight into the settings preferences that the activity
 * reads. Results are read from views, toasts and the server's recorded requests.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ReceiptsApiTestBase() {

    /**
     * One receipt whose amount, 12.5, exercises the two-decimal formatting.
     */
    private val receiptsJson =
        """[{"receiptNumber":"1-1001","dateTime":"2026-12-15 09:12","amount":12.5,"buyer":"Anna Lee"}]"""

    /**
     * setup runs the activity through resume, so the first list request goes out here and its
     * answer must already be queued.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.list() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewReceipts)!!

    private fun MainActivity.emptyText() = findViewById<android.widget.TextView>(R.id.textViewEmpty)!!

    /**
     * A hidden progress bar marks the end of loading, whatever the outcome.
     */
    private fun MainActivity.loaded() = findViewById<View>(R.id.progressBar)!!.visibility == View.GONE

    @Test
    fun receiptsOfThisPosIdAreShownAsCards() {
        server.enqueue(MockResponse().setBody(receiptsJson))
        val activity = launch()
        waitUntil { activity.list().childCount == 1 }

        val card = ItemReceiptBinding.bind(activity.list().getChildAt(0)!!)
        assertEquals("1-1001", card.textViewReceiptNumber.text.toString())
        assertEquals("2026-12-15 09:12", card.textViewDateTime.text.toString())
        assertEquals("12.50", card.textViewAmount.text.toString())
        assertEquals("Anna Lee", card.textViewBuyer.text.toString())
        assertEquals(app.getString(R.string.receipt_amount_label), card.textViewAmountLabel.text.toString())
        // The first recorded request is the list call; its JSON body must carry this install's POS
        // ID.
        val request = server.takeRequest().body.readUtf8()
        assertTrue(request, request.contains("\"posId\":\"${PosIdManager.getPosId(app)}\""))
    }

    @Test
    fun pullToRefreshFetchesAgain() {
        // Answers are served first in, first out: an empty list at launch, then one receipt for
        // the refresh.
        server.enqueue(MockResponse().setBody("[]"))
        server.enqueue(MockResponse().setBody(receiptsJson))
        val activity = launch()
        waitUntil { activity.loaded() }
        assertEquals(app.getString(R.string.no_receipts_found), activity.emptyText().text.toString())

        // SwipeRefreshLayout offers no public way to fire its listener, so reflection reads the
        // private mListener field; the test depends on that field name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(activity.findViewById(R.id.swipeRefreshLayout))
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { activity.list().childCount == 1 }
        assertEquals(View.GONE, activity.emptyText().visibility)
        // Two requests show that the refresh asked the server again.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun tappingACardPrintsItsPrintDataOnTheSavedPrinter() {
        val printer = pairPrinters("00:11:22:33:44:55").single()
        app.getSharedPreferences("LoyversePosSettings", Context.MODE_PRIVATE).edit()
            .putString("selected_printer_address", printer.address).commit()
        // Mixes control bytes with text, to check that the body reaches the printer byte for byte.
        val escPos = byteArrayOf(0x1B, 0x40) + "RECEIPT 1-1001\n".toByteArray()
        server.enqueue(MockResponse().setBody(receiptsJson))
        server.enqueue(MockResponse().setBody(Buffer().write(escPos)))
        val activity = launch()
        waitUntil { activity.list().childCount == 1 }

        activity.list().getChildAt(0)!!.performClick()
        // Printing finishes on an IO thread, so the success toast is the signal that the socket
        // holds the bytes.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.print_successful) }
        assertArrayEquals(escPos, printedBytes(printer))
        // Discards the list request; the next one is the print-data call.
        server.takeRequest()
        assertTrue(server.takeRequest().body.readUtf8().contains("\"receiptNumber\":\"1-1001\""))
    }

    @Test
    fun menuOpensSettings() {
        server.enqueue(MockResponse().setBody("[]"))
        val activity = launch()
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings))
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun httpErrorShowsTheServersText() {
        // The activity shows a failed call's body text in the empty view and hides the list.
        server.enqueue(MockResponse().setResponseCode(500).setBody("Database unavailable"))
        val activity = launch()
        waitUntil { activity.loaded() }
        assertEquals("Database unavailable", activity.emptyText().text.toString())
        assertEquals(View.GONE, activity.list().visibility)
    }

    @Test
    fun networkFailureIsRetriedThenShowsCannotConnect() {
        // With the server down before launch, every request fails to connect. Four toasts are
        // expected before the final message, and the refresh indicator must be stopped.
        server.shutdown()
        val activity = launch()
        waitUntil { activity.loaded() }
        assertEquals("Cannot connect to the internet please check your connection", activity.emptyText().text.toString())
        assertEquals(4, ShadowToast.shownToastCount())
        assertTrue(!activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing)
    }

    @Test
    fun printingWithoutASavedPrinterSaysSoAndSendsNothing() {
        server.enqueue(MockResponse().setBody(receiptsJson))
        val activity = launch()
        waitUntil { activity.list().childCount == 1 }

        // There is no wait here: the missing printer is reported at once. One request in total
        // shows that no print data was fetched.
        activity.list().getChildAt(0)!!.performClick()
        assertEquals(app.getString(R.string.connect_to_printer_first), ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun missingBluetoothPermissionIsRequestedAndADenialIsShown() {
        // A printer is saved but BLUETOOTH_CONNECT is never granted, so the tap must request it
        // with code 101.
        app.getSharedPreferences("LoyversePosSettings", Context.MODE_PRIVATE).edit()
            .putString("selected_printer_address", "00:11:22:33:44:55").commit()
        server.enqueue(MockResponse().setBody(receiptsJson))
        val activity = launch()
        waitUntil { activity.list().childCount == 1 }

        activity.list().getChildAt(0)!!.performClick()
        assertEquals(101, shadowOf(activity).lastRequestedPermission.requestCode)
        // Calling the result handler directly plays the user's denial.
        activity.onRequestPermissionsResult(101, arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.bluetooth_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.requestCount)
    }
}
