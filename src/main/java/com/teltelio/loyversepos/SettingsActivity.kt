/*
 * Lets the user pick one of the phone's paired Bluetooth printers, remember it, and run two test
 * prints. onCreate sets up the view, POS id, printer helper, preferences and spinner adapter, then
 * loads the printer list; every reload changes pairedDevicesList in place, and the spinner adapter
 * shows that same list. The selection is saved as address and name in private SharedPreferences
 * and restored by address after each load. The local test builds ESC/POS bytes in memory, while
 * the remote test asks the API for print bytes for this POS id. Both tests check the selection,
 * permissions and Bluetooth state, then connect, print and always disconnect in finally.
 */
package com.teltelio.loyversepos

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.teltelio.loyversepos.databinding.ActivitySettingsBinding
import com.teltelio.loyversepos.model.PrintRequestBody
import com.teltelio.loyversepos.network.ApiService
import com.teltelio.loyversepos.network.RetrofitClient
import com.teltelio.loyversepos.utils.BluetoothDeviceWithName
import com.teltelio.loyversepos.utils.BluetoothPrinterHelper
import com.teltelio.loyversepos.utils.PosIdManager
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Set once in onCreate and sent with the remote test request, while the local test reads
     * PosIdManager again for its receipt.
     */
    private lateinit var posId: String
    private lateinit var bluetoothPrinterHelper: BluetoothPrinterHelper
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Backed by pairedDevicesList itself, so the list must be cleared and refilled rather than
     * replaced, followed by notifyDataSetChanged.
     */
    private lateinit var printerSpinnerAdapter: ArrayAdapter<BluetoothDeviceWithName>
    /**
     * Entries with an empty address are placeholder rows (prompt, "no printers", "permission
     * denied"); saving and both test prints treat an empty address as no printer selected.
     */
    private val pairedDevicesList: MutableList<BluetoothDeviceWithName> = mutableListOf()

    /**
     * Built on first use, so the Retrofit client is only fetched when a remote test print runs.
     */
    private val apiService: ApiService by lazy {
        RetrofitClient.getInstance()
    }

    private companion object {
        const val TAG = "SettingsActivity"
        const val PREFS_SETTINGS_NAME = "LoyversePosSettings"
        const val KEY_SELECTED_PRINTER_ADDRESS = "selected_printer_address"
        const val KEY_SELECTED_PRINTER_NAME = "selected_printer_name"
    }

    /**
     * Catches exceptions that escape coroutines launched with it. The isInitialized check avoids
     * an UninitializedPropertyAccessException if a failure happens before onCreate assigns
     * binding.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, "Coroutine Exception: ${throwable.localizedMessage}", throwable)
        runOnUiThread {
            if (this@SettingsActivity::binding.isInitialized) {
                binding.progressBarPrinters.visibility = View.GONE
            }
            val errorMessage = "Application Error:\n${throwable.localizedMessage ?: "An unexpected error occurred."}\nPlease contact support."
            Toast.makeText(this@SettingsActivity, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_activity_settings)

        posId = PosIdManager.getPosId(this)
        binding.textViewPosId.text = posId

        bluetoothPrinterHelper = BluetoothPrinterHelper(this)

        sharedPreferences = getSharedPreferences(PREFS_SETTINGS_NAME, Context.MODE_PRIVATE)

        // Must run before loadPairedPrinters, because the loading coroutine and the permission
        // callback call notifyDataSetChanged on the lateinit adapter.
        setupPrinterSpinner()
        loadPairedPrinters()

        binding.buttonSaveSettings.setOnClickListener {
            saveSettings()
        }
        binding.buttonTestPrintLocal.setOnClickListener {
            testPrintLocal()
        }
        binding.buttonTestPrintRemote.setOnClickListener {
            testPrintRemote()
        }
    }

    private fun setupPrinterSpinner() {
        printerSpinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, pairedDevicesList)
        printerSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerPrinters.adapter = printerSpinnerAdapter
    }

    /**
     * Each guard returns early, so the list stays empty until all three pass. After a permission
     * request, onRequestPermissionsResult calls this method again if every permission was granted.
     */
    private fun loadPairedPrinters() {
        if (!bluetoothPrinterHelper.hasRequiredBluetoothPermissions()) {
            bluetoothPrinterHelper.requestBluetoothPermissions(this)
            return
        }
        if (!bluetoothPrinterHelper.isBluetoothAvailable()) {
            Toast.makeText(this, getString(R.string.no_bluetooth_adapter), Toast.LENGTH_LONG).show()
            return
        }
        if (!bluetoothPrinterHelper.isBluetoothEnabled()) {
            Toast.makeText(this, getString(R.string.bluetooth_not_enabled), Toast.LENGTH_LONG).show()
            return
        }

        binding.progressBarPrinters.visibility = View.VISIBLE
        // lifecycleScope runs on the main thread, so only getPairedPrinters moves to IO, and the
        // list and view updates after it run back on the UI thread.
        lifecycleScope.launch(coroutineExceptionHandler) {
            val printers = withContext(Dispatchers.IO) {
                bluetoothPrinterHelper.getPairedPrinters()
            }
            binding.progressBarPrinters.visibility = View.GONE
            pairedDevicesList.clear()
            // Index 0 is always a placeholder. For example, with two paired printers the list has
            // three rows and the real printers sit at indices 1 and 2.
            if (printers.isEmpty()) {
                pairedDevicesList.add(BluetoothDeviceWithName(getString(R.string.no_paired_printers), ""))
            } else {
                pairedDevicesList.add(BluetoothDeviceWithName(getString(R.string.select_a_printer), ""))
                pairedDevicesList.addAll(printers)
            }
            printerSpinnerAdapter.notifyDataSetChanged()

            // saveSettings only stores non-empty addresses, so a placeholder row never matches. If
            // the saved printer is no longer paired, indexOfFirst gives -1 and the spinner stays
            // on the placeholder.
            val savedAddress = sharedPreferences.getString(KEY_SELECTED_PRINTER_ADDRESS, null)
            if (savedAddress != null) {
                val savedIndex = pairedDevicesList.indexOfFirst { it.address == savedAddress }
                if (savedIndex >= 0) {
                    binding.spinnerPrinters.setSelection(savedIndex)
                }
            }
        }
    }

    /**
     * A non-empty address means a real printer was chosen and is stored. Anything else clears both
     * keys, so the stored value is never a placeholder.
     */
    private fun saveSettings() {
        val selectedPrinter = binding.spinnerPrinters.selectedItem as? BluetoothDeviceWithName

        if (selectedPrinter != null && selectedPrinter.address.isNotEmpty()) {
            sharedPreferences.edit()
                .putString(KEY_SELECTED_PRINTER_ADDRESS, selectedPrinter.address)
                .putString(KEY_SELECTED_PRINTER_NAME, selectedPrinter.name)
                .apply()
            Toast.makeText(this, getString(R.string.settings_saved) + " Printer: ${selectedPrinter.name}", Toast.LENGTH_SHORT).show()
        } else {
            sharedPreferences.edit()
                .remove(KEY_SELECTED_PRINTER_ADDRESS)
                .remove(KEY_SELECTED_PRINTER_NAME)
                .apply()
            // Also taken by the "permission denied" placeholder, since it has an empty address and
            // a different name.
            if (selectedPrinter?.address?.isEmpty() == true && selectedPrinter.name != getString(R.string.no_paired_printers)) {
                 Toast.makeText(this, "No printer selected. Selection cleared.", Toast.LENGTH_SHORT).show()
            } else if (selectedPrinter?.name == getString(R.string.no_paired_printers)) {
                 Toast.makeText(this, "No printer to select.", Toast.LENGTH_SHORT).show()
            }
            else {
                 // Reached only when selectedItem is null or not a BluetoothDeviceWithName, for
                 // example while the list is still empty before loading finishes.
                 Toast.makeText(this, getString(R.string.error_saving_settings) + ": Select a valid printer.", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The receipt bytes are built before the selection and Bluetooth checks, so they are discarded
     * if a check fails.
     */
    private fun testPrintLocal() {
        val posIdForReceipt = PosIdManager.getPosId(this)
        val dateTimeForReceipt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        val byteArrayOutputStream = ByteArrayOutputStream()
        // ByteArrayOutputStream.write(Int) keeps only the low 8 bits of each value, so the command
        // codes here must be in the range 0..255.
        fun appendBytes(vararg bytes: Int) {
            for (byte in bytes) {
                byteArrayOutputStream.write(byte)
            }
        }
        fun appendString(str: String, charset: Charset = StandardCharsets.UTF_8) {
            // Use the passed charset for string conversion
            byteArrayOutputStream.write(str.toByteArray(charset))
        }

        // Initialize Printer (ESC @)
        appendBytes(0x1B, 0x40)

        // Center Align (ESC a 1)
        appendBytes(0x1B, 0x61, 0x01)

        // Large Font (ESC ! 0x30 for Double Height and Double Width)
        // (ESC ! 0x10 for Double Height, ESC ! 0x20 for Double Width)
        appendBytes(0x1B, 0x21, 0x30)

        // Logo placeholder text
        appendString("[LOGO]\n")

        // Reset font (ESC ! 0x00)
        appendBytes(0x1B, 0x21, 0x00)

        // Left Align (ESC a 0) for subsequent text
        appendBytes(0x1B, 0x61, 0x00)

        appendString("\n\n") // 2 Extra feed before text
        appendString("Your POS ID is: $posIdForReceipt\n\n")

        appendString("POS Date and Time is: $dateTimeForReceipt\n\n")
        appendString("\n\n\n") // 3 Extra feed at the end
        // This array is built before the coroutine starts, and the coroutine captures it for
        // printing.
        val printData = byteArrayOutputStream.toByteArray()

        val selectedPrinter = binding.spinnerPrinters.selectedItem as? BluetoothDeviceWithName

        // A placeholder row has an empty address, so it is rejected here just like no selection.
        if (selectedPrinter == null || selectedPrinter.address.isEmpty()) {
            Toast.makeText(this, getString(R.string.connect_to_printer_first), Toast.LENGTH_LONG).show()
            return
        }

        if (!bluetoothPrinterHelper.hasRequiredBluetoothPermissions()) {
            Toast.makeText(this, getString(R.string.bluetooth_permission_denied), Toast.LENGTH_LONG).show()
            bluetoothPrinterHelper.requestBluetoothPermissions(this)
            return
        }
        if (!bluetoothPrinterHelper.isBluetoothEnabled()) {
            Toast.makeText(this, getString(R.string.bluetooth_not_enabled), Toast.LENGTH_LONG).show()
            return
        }

        Toast.makeText(this, "Sending local test print...", Toast.LENGTH_SHORT).show()
        binding.progressBarPrinters.visibility = View.VISIBLE
        // The catch turns connect and print failures into a toast, so the shared exception handler
        // is rarely reached. The finally block disconnects and hides the spinner whether printing
        // succeeded, failed or threw.
        lifecycleScope.launch(coroutineExceptionHandler) {
            try {
                val isConnected = bluetoothPrinterHelper.connect(selectedPrinter.address)
                if (isConnected) {
                    val isPrinted = bluetoothPrinterHelper.print(printData)
                    if (isPrinted) Toast.makeText(this@SettingsActivity, "Local test sent.", Toast.LENGTH_SHORT).show()
                    else Toast.makeText(this@SettingsActivity, "Printer Error: Failed to send local test.", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this@SettingsActivity, "Printer Error: Failed to connect for local test.", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@SettingsActivity, "Printer Error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
            } finally {
                bluetoothPrinterHelper.disconnect()
                binding.progressBarPrinters.visibility = View.GONE
            }
        }
    }

    private fun testPrintRemote() {
        // The test receipt number comes from a string resource, so the server decides what a
        // remote test print contains for this POS id.
        val receiptNumberForTestPrint = getString(R.string.receipt_number_param_for_remote_test)
        val selectedPrinter = binding.spinnerPrinters.selectedItem as? BluetoothDeviceWithName

        if (selectedPrinter == null || selectedPrinter.address.isEmpty()) {
            Toast.makeText(this, getString(R.string.connect_to_printer_first), Toast.LENGTH_LONG).show()
            return
        }

        if (!bluetoothPrinterHelper.hasRequiredBluetoothPermissions()) {
            Toast.makeText(this, getString(R.string.bluetooth_permission_denied), Toast.LENGTH_LONG).show()
            bluetoothPrinterHelper.requestBluetoothPermissions(this)
            return
        }
        if (!bluetoothPrinterHelper.isBluetoothEnabled()) {
            Toast.makeText(this, getString(R.string.bluetooth_not_enabled), Toast.LENGTH_LONG).show()
            return
        }

        Toast.makeText(this, "Fetching remote test print data...", Toast.LENGTH_SHORT).show()
        binding.progressBarPrinters.visibility = View.VISIBLE

        // errorMessage stays null only when the fetch returned a non-empty body. The print step
        // below depends on this, so a failed fetch never opens a Bluetooth connection.
        lifecycleScope.launch(coroutineExceptionHandler) {
            var printDataBytes: ByteArray? = null
            var errorMessage: String? = null

            try {
                val response = apiService.getPrintData(PrintRequestBody(posId, receiptNumberForTestPrint))
                if (response.isSuccessful) {
                    // bytes() reads the whole response body into memory, and an empty array is
                    // treated as an error just like a missing body.
                    printDataBytes = response.body()?.bytes()
                    if (printDataBytes == null || printDataBytes.isEmpty()) {
                        errorMessage = "API Data Error: Empty or invalid print data received."
                        Log.e(TAG, errorMessage)
                    }
                } else {
                    val statusCode = response.code()
                    val errorBody = response.errorBody()?.string() ?: ""
                    // isSuccessful covers only 2xx codes, so this builds the message for every
                    // other status. For example, 404 with an empty body gives "Client Error 404:
                    // No message body. (Status: …)", and 500 with body "x" gives "Error 500:"
                    // followed by x on the next line.
                    errorMessage = if (statusCode in 400..499) {
                        if (errorBody.isNotBlank()) {
                            "Client Error $statusCode:\n$errorBody"
                        } else {
                            "Client Error $statusCode: No message body. (Status: ${response.message()})"
                        }
                    } else if (errorBody.isNotBlank()) {
                        "Error $statusCode:\n$errorBody"
                    } else {
                        "Error $statusCode: ${response.message()} (or Unknown Error)"
                    }
                    Log.e(TAG, "API Error $statusCode: $errorBody")
                }
            } catch (e: Exception) {
                // Covers request and body-reading exceptions, such as an unreachable host.
                // printDataBytes may already be set here, but the non-null errorMessage still
                // skips printing.
                errorMessage = "Network Error: ${e.localizedMessage}"
                Log.e(TAG, errorMessage, e)
            }

            if (errorMessage != null) {
                Toast.makeText(this@SettingsActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            if (printDataBytes != null && errorMessage == null) {
                var printErrorMessage: String? = null
                try {
                    val isConnected = bluetoothPrinterHelper.connect(selectedPrinter.address)
                    if (isConnected) {
                        val isPrinted = bluetoothPrinterHelper.print(printDataBytes)
                        if (isPrinted) {
                            Toast.makeText(this@SettingsActivity, "Remote API Test Print: Successful", Toast.LENGTH_SHORT).show()
                        } else {
                            printErrorMessage = "Printer Error: Failed to send remote test print data."
                        }
                    } else {
                        printErrorMessage = "Printer Error: Connection failed for remote test print."
                    }
                } catch (e: Exception) {
                    printErrorMessage = "Printer Error: ${e.localizedMessage}"
                } finally {
                    // Disconnects before any print error toast, so the connection is released even
                    // when connect itself failed or threw.
                    bluetoothPrinterHelper.disconnect()
                    if (printErrorMessage != null) {
                        Toast.makeText(this@SettingsActivity, printErrorMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }
            // Runs after both stages, so the progress bar hides whether the fetch failed, the
            // print failed or everything succeeded.
            binding.progressBarPrinters.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == BluetoothPrinterHelper.REQUEST_BLUETOOTH_PERMISSIONS) {
            // An empty grantResults, which happens when the request is interrupted, counts as
            // denied because of the isNotEmpty check.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                Toast.makeText(this, "Bluetooth permissions granted. Refreshing printer list.", Toast.LENGTH_SHORT).show()
                loadPairedPrinters()
            } else {
                Toast.makeText(this, getString(R.string.bluetooth_permission_denied) + " Cannot list or use printers.", Toast.LENGTH_LONG).show()
                // The list is replaced with a single placeholder that has an empty address, so
                // saving clears the stored printer and both test prints refuse to run.
                pairedDevicesList.clear()
                pairedDevicesList.add(BluetoothDeviceWithName(getString(R.string.bluetooth_permission_denied), ""))
                printerSpinnerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the toolbar up arrow through the back dispatcher, so it behaves the same
                // as the system back action.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        super.onDestroy()
        // Closes any printer connection still open when the activity is destroyed, since a test
        // print may still be running.
        bluetoothPrinterHelper.disconnect()
    }
}
