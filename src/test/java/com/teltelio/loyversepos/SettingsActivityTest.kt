package com.teltelio.loyversepos

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.teltelio.loyversepos.utils.BluetoothDeviceWithName
import com.teltelio.loyversepos.utils.PosIdManager
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Drives SettingsActivity under Robolectric. After the permission check, its spinner lists a
 * placeholder row and then the bonded printers. Save writes the choice to the preferences that
 * MainActivity reads. Test prints go to the fake socket from pairPrinters, the remote one after a
 * print-data call to MockWebServer. Most outcomes are checked through the latest toast.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : ReceiptsApiTestBase() {

    /**
     * The same file the activity writes, under the keys selected_printer_address and
     * selected_printer_name.
     */
    private val prefs = app.getSharedPreferences("LoyversePosSettings", Context.MODE_PRIVATE)

    private fun launch(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.spinner() = findViewById<Spinner>(R.id.spinnerPrinters)!!

    /**
     * Every row is cast to BluetoothDeviceWithName, so a row of any other type fails the test.
     */
    private fun SettingsActivity.rows() = (0 until spinner().count).map { spinner().getItemAtPosition(it) as BluetoothDeviceWithName }

    private fun SettingsActivity.click(id: Int) = findViewById<Button>(id)!!.performClick()

    /** Opens settings with one printer bonded, waits for the list and picks that printer. */
    private fun launchWithPrinterChosen(): SettingsActivity {
        val activity = launch()
        // Two rows mean the placeholder plus the one printer, so index 1 selects that printer.
        waitUntil { activity.spinner().count == 2 }
        activity.spinner().setSelection(1)
        return activity
    }

    @Test
    fun showsPosIdAndBondedPrintersWithTheSavedOneSelectedThenUpGoesBack() {
        // The second printer is saved before launch, so the activity must preselect it.
        prefs.edit().putString("selected_printer_address", "00:00:00:00:00:02").commit()
        pairPrinters("00:00:00:00:00:01", "00:00:00:00:00:02")
        val activity = launch()
        // Three rows: the placeholder and both printers.
        waitUntil { activity.spinner().count == 3 }

        assertEquals(PosIdManager.getPosId(app), activity.findViewById<TextView>(R.id.textViewPosId)!!.text.toString())
        assertEquals(app.getString(R.string.select_a_printer), activity.rows()[0].name)
        assertEquals("00:00:00:00:00:02", (activity.spinner().selectedItem as BluetoothDeviceWithName).address)
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bluetoothOffIsReported() {
        pairPrinters("00:00:00:00:00:01")
        // The printer is bonded but Bluetooth is switched off. The warning comes during launch,
        // and the spinner gets no rows, not even the placeholder.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(false)
        val activity = launch()
        assertEquals(app.getString(R.string.bluetooth_not_enabled), ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.spinner().count)
    }

    @Test
    fun saveStoresTheChosenPrinterAndAPlaceholderClearsIt() {
        pairPrinters("00:00:00:00:00:01")
        val activity = launchWithPrinterChosen()
        activity.click(R.id.buttonSaveSettings)
        assertEquals("00:00:00:00:00:01", prefs.getString("selected_printer_address", null))
        // The stored name is the one pairPrinters gave the first device.
        assertEquals("Printer 1", prefs.getString("selected_printer_name", null))

        // Row 0 is the placeholder with an empty address; saving it leaves both keys unset rather
        // than empty.
        activity.spinner().setSelection(0)
        activity.click(R.id.buttonSaveSettings)
        assertNull(prefs.getString("selected_printer_address", null))
        assertNull(prefs.getString("selected_printer_name", null))
    }

    @Test
    fun localTestPrintSendsAnEscPosPageWithThePosId() {
        val printer = pairPrinters("00:00:00:00:00:01").single()
        val activity = launchWithPrinterChosen()
        // No answer is queued, so the local page is built without the API.
        activity.click(R.id.buttonTestPrintLocal)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Local test sent." }

        val bytes = printedBytes(printer)
        // Only the first two bytes are compared, the same pair that the remote tests expect at the
        // start of the server's data.
        assertArrayEquals(byteArrayOf(0x1B, 0x40), bytes.copyOfRange(0, 2))
        assertTrue(String(bytes).contains("Your POS ID is: ${PosIdManager.getPosId(app)}"))
    }

    @Test
    fun remoteTestPrintSendsTheServersBytes() {
        val escPos = byteArrayOf(0x1B, 0x40) + "TEST PRINT\n".toByteArray()
        server.enqueue(MockResponse().setBody(Buffer().write(escPos)))
        val printer = pairPrinters("00:00:00:00:00:01").single()
        val activity = launchWithPrinterChosen()
        activity.click(R.id.buttonTestPrintRemote)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Remote API Test Print: Successful" }

        assertArrayEquals(escPos, printedBytes(printer))
        val request = server.takeRequest().body.readUtf8()
        // The remote test asks for the receipt number held in the string resource
        // receipt_number_param_for_remote_test.
        assertTrue(request, request.contains("\"receiptNumber\":\"${app.getString(R.string.receipt_number_param_for_remote_test)}\""))
    }

    @Test
    fun remoteTestClientErrorAndNetworkFailureAreShown() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("Receipt TEST not found"))
        pairPrinters("00:00:00:00:00:01")
        val activity = launchWithPrinterChosen()
        // The progress bar hiding marks the end of each remote attempt.
        val progressBar = activity.findViewById<View>(R.id.progressBarPrinters)!!
        activity.click(R.id.buttonTestPrintRemote)
        waitUntil { progressBar.visibility == View.GONE }
        // A 404 answer's body is shown after "Client Error 404:" and a newline.
        assertEquals("Client Error 404:\nReceipt TEST not found", ShadowToast.getTextOfLatestToast())

        // With the server down, the next attempt fails to connect.
        server.shutdown()
        activity.click(R.id.buttonTestPrintRemote)
        waitUntil { progressBar.visibility == View.GONE }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Network Error:"))
    }

    @Test
    fun permissionResultReloadsOrMarksThePrinterList() {
        val activity = launch()
        // Nothing was granted before launch, so the activity requests permission with code 101 at
        // start.
        assertEquals(101, shadowOf(activity).lastRequestedPermission.requestCode)

        // The grant and a bonded printer exist before the result arrives, so the reload finds two
        // rows.
        pairPrinters("00:00:00:00:00:01")
        activity.onRequestPermissionsResult(101, arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil { activity.spinner().count == 2 }

        // A later denial replaces the list with a single row named by bluetooth_permission_denied.
        activity.onRequestPermissionsResult(101, arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(app.getString(R.string.bluetooth_permission_denied)), activity.rows().map { it.name })
    }
}
