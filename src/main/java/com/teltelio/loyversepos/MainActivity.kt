/*
 * Shows the receipts the server returns for this device's POS id and prints a receipt when its row
 * is tapped. onCreate sets up the view binding, the POS id, the settings preferences, the printer
 * helper, the list and pull-to-refresh, then starts the first fetchReceipts. fetchReceipts runs in
 * lifecycleScope, retries only on IOException and puts either the list or a message into the
 * shared empty-text view. A row tap calls initiatePrint, which reads the saved printer address,
 * checks Bluetooth permissions and state, connects, downloads the print bytes for that receipt,
 * sends them and always disconnects afterward.
 */
package com.teltelio.loyversepos

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.teltelio.loyversepos.adapter.ReceiptAdapter
import com.teltelio.loyversepos.databinding.ActivityMainBinding
import com.teltelio.loyversepos.model.PosIdRequest
import com.teltelio.loyversepos.model.PrintRequestBody
import com.teltelio.loyversepos.model.Receipt
import com.teltelio.loyversepos.network.ApiService
import com.teltelio.loyversepos.network.RetrofitClient
import com.teltelio.loyversepos.utils.BluetoothPrinterHelper
import com.teltelio.loyversepos.utils.PosIdManager

import java.io.IOException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Response

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; both exception handlers and the end of the fetch coroutine check
     * isInitialized before touching it.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Built on first use, which is normally the first fetchReceipts call.
     */
    private val apiService: ApiService by lazy { RetrofitClient.getInstance() }
    /**
     * Set once in onCreate and sent with both the receipt-list request and the print-data request.
     */
    private lateinit var posId: String
    private lateinit var receiptAdapter: ReceiptAdapter
    private lateinit var bluetoothPrinterHelper: BluetoothPrinterHelper
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Null means no printer has been chosen; it is reloaded from preferences in onResume and again
     * at each print.
     */
    private var selectedPrinterAddress: String? = null

    companion object {
        private const val TAG = "MainActivity"
        private const val PREFS_SETTINGS_NAME = "LoyversePosSettings"
        private const val KEY_SELECTED_PRINTER_ADDRESS = "selected_printer_address"
        /**
         * Counts total attempts, not extra tries: with 5, there are at most 5 calls, with waits of
         * 1, 2, 3 and 4 seconds (10 s in all) between them.
         */
        private const val MAX_FETCH_RETRIES = 5
    }

    /**
     * Receives exceptions the fetch loop rethrows; it clears both progress indicators and shows
     * the message in the empty view, and does nothing visible if binding is not yet set.
     */
    private val fetchReceiptsExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, "Unhandled Coroutine Exception in fetchReceipts: ${throwable.localizedMessage}", throwable)
        runOnUiThread {
            if (::binding.isInitialized) {
                binding.progressBar.visibility = View.GONE
                if (binding.swipeRefreshLayout.isRefreshing) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                binding.recyclerViewReceipts.visibility = View.GONE
                binding.textViewEmpty.text = "Application Error:\n${throwable.localizedMessage ?: "An unexpected error occurred."}\nPlease contact support."
                binding.textViewEmpty.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Guards the print coroutine, whose own catch handles Exceptions, so this only sees throwables
     * that escape it, such as ones thrown in its finally block; it falls back to a toast when
     * there is no binding.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, "Coroutine Exception: ${throwable.localizedMessage}", throwable)
        runOnUiThread {
            if (::binding.isInitialized) {
                binding.progressBar.visibility = View.GONE
                if (binding.swipeRefreshLayout.isRefreshing) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                binding.recyclerViewReceipts.visibility = View.GONE
                binding.textViewEmpty.text = "Application Error:\n${throwable.localizedMessage ?: "An unexpected error occurred."}\nPlease contact support."
                binding.textViewEmpty.visibility = View.VISIBLE
            } else {
                Toast.makeText(this@MainActivity, "Application Error: ${throwable.localizedMessage}", Toast.LENGTH_LONG).show()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)



        // Must come before fetchReceipts, which sends this id with its request.
        posId = PosIdManager.getPosId(this)
        sharedPreferences = getSharedPreferences(PREFS_SETTINGS_NAME, MODE_PRIVATE)
        bluetoothPrinterHelper = BluetoothPrinterHelper(this)

        setupRecyclerView()
        setupSwipeRefresh()
        // Because refreshing is already true, fetchReceipts skips its visibility reset; the end of
        // the fetch coroutine turns refreshing off.
        binding.swipeRefreshLayout.isRefreshing = true // Show progress on initial load
        fetchReceipts()
    }

    override fun onResume() {
        super.onResume()
        // Picks up a printer chosen while another screen was open.
        selectedPrinterAddress = sharedPreferences.getString(KEY_SELECTED_PRINTER_ADDRESS, null)
    }

    private fun setupRecyclerView() {
        // The list starts empty and is filled by updateData; tapping a row goes straight to
        // printing, with no confirmation.
        receiptAdapter = ReceiptAdapter(emptyList()) { receipt ->
            Log.d(TAG, "Row clicked for receipt: ${receipt.receiptNumber}, initiating print.")
            initiatePrint(receipt)
        }
        binding.recyclerViewReceipts.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewReceipts.adapter = receiptAdapter
    }

    private fun setupSwipeRefresh() {
        // The layout is already refreshing when this runs, so the views are reset here instead of
        // in fetchReceipts.
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.textViewEmpty.visibility = View.GONE
            binding.recyclerViewReceipts.visibility = View.VISIBLE
            fetchReceipts()
        }
    }

    private fun fetchReceipts() {
        binding.progressBar.visibility = View.VISIBLE
        // On a button-free first call or other non-swipe call, this restores the list view that an
        // earlier error may have hidden.
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.textViewEmpty.visibility = View.GONE
            binding.recyclerViewReceipts.visibility = View.VISIBLE
        }

        lifecycleScope.launch(fetchReceiptsExceptionHandler) {
            var done = false
            var attempts = 0

            // Exits when a response has been handled (done) or attempts reaches the limit.
            while (attempts < MAX_FETCH_RETRIES && !done) {
                try {
                    Log.d(TAG, "Fetching receipts, attempt #${attempts + 1}")
                    val response = apiService.getReceipts(PosIdRequest(posId))
                    // Any HTTP response, success or error, ends the loop; only IOException leads
                    // to another attempt.
                    if (response.isSuccessful) {
                        val receipts = response.body()
                        // A null body and an empty list both show the no-receipts message.
                        if (receipts != null && receipts.isNotEmpty()) {
                            receiptAdapter.updateData(receipts)
                            binding.textViewEmpty.visibility = View.GONE
                            binding.recyclerViewReceipts.visibility = View.VISIBLE
                        } else {
                            receiptAdapter.updateData(emptyList())
                            binding.textViewEmpty.text = getString(R.string.no_receipts_found)
                            binding.textViewEmpty.visibility = View.VISIBLE
                            binding.recyclerViewReceipts.visibility = View.GONE
                        }
                    } else {
                        // The server's error body is shown as-is in the empty view; without one,
                        // the text falls back to the status code, for example "Unknown server
                        // error (Code: 500)".
                        val errorBody = response.errorBody()?.string() ?: "Unknown server error (Code: ${response.code()})"
                        Log.e(TAG, "API Error fetching receipts: ${response.code()} - $errorBody")
                        receiptAdapter.updateData(emptyList())
                        binding.recyclerViewReceipts.visibility = View.GONE
                        binding.textViewEmpty.text = errorBody
                        binding.textViewEmpty.visibility = View.VISIBLE
                    }
                    done = true
                } catch (e: IOException) {
                    // attempts only increases here, so a non-IO failure never counts toward the
                    // limit.
                    attempts++
                    Log.w(TAG, "IOException fetching receipts, attempt #$attempts of $MAX_FETCH_RETRIES: ${e.message}")
                    // On the fifth IOException attempts is 5, so the loop gives up without a final
                    // wait.
                    if (attempts >= MAX_FETCH_RETRIES) {
                        Log.e(TAG, "Max retries reached for IOException while fetching receipts.", e)
                        receiptAdapter.updateData(emptyList())
                        binding.recyclerViewReceipts.visibility = View.GONE
                        binding.textViewEmpty.text = "Cannot connect to the internet please check your connection"
                        binding.textViewEmpty.visibility = View.VISIBLE
                        // Give up; the UI cleanup after the loop still runs
                        break
                    }
                    // Show a temporary message to the user about retrying
                    Toast.makeText(this@MainActivity, "Retrying connection... ($attempts)", Toast.LENGTH_SHORT).show()
                    // The wait grows by one second each time: after the first failure 1000 ms,
                    // after the third 3000 ms.
                    delay(attempts * 1000L) // Wait (1s, 2s, 3s...) before retrying
                } catch (e: Exception) {
                    // Non-IO exceptions are not retried and go to the exception handler.
                    Log.e(TAG, "Unexpected exception during fetchReceipts attempt: ${e.message}", e)
                    // Rethrowing ends the coroutine, so the cleanup after the loop is skipped and
                    // the handler clears the progress indicators instead.
                    throw e // Re-throw to be caught by fetchReceiptsExceptionHandler
                }
            }

            // Runs after success, a server error or exhausted retries, and hides both progress
            // indicators.
            if (::binding.isInitialized) {
                binding.progressBar.visibility = View.GONE
                if (binding.swipeRefreshLayout.isRefreshing) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }


    private fun initiatePrint(receipt: Receipt) {
        // Read again at tap time so the latest saved choice is used even without passing through
        // onResume.
        selectedPrinterAddress = sharedPreferences.getString(KEY_SELECTED_PRINTER_ADDRESS, null)

        if (selectedPrinterAddress == null) {
            Toast.makeText(this, getString(R.string.connect_to_printer_first), Toast.LENGTH_LONG).show()
            return
        }

        // The permission result is handled in onRequestPermissionsResult, which only shows a
        // toast, so the user has to tap the receipt again to print.
        if (!bluetoothPrinterHelper.hasRequiredBluetoothPermissions()) {
            Toast.makeText(this, getString(R.string.bluetooth_permission_denied), Toast.LENGTH_LONG).show()
            bluetoothPrinterHelper.requestBluetoothPermissions(this)
            return
        }
        if (!bluetoothPrinterHelper.isBluetoothEnabled()) {
            Toast.makeText(this, getString(R.string.bluetooth_not_enabled), Toast.LENGTH_LONG).show()
            return
        }

        Toast.makeText(this, "${getString(R.string.printing_receipt)} ${receipt.receiptNumber}", Toast.LENGTH_SHORT).show()
        // Hidden again in the finally block of the coroutine below.
        binding.progressBar.visibility = View.VISIBLE

        lifecycleScope.launch(coroutineExceptionHandler) {
            try {
                // Only a true result goes on; any other result shows the could-not-connect toast,
                // and finally still calls disconnect.
                if (bluetoothPrinterHelper.connect(selectedPrinterAddress!!) == true) {
                    // Print data is fetched only after the printer connects, so a server failure
                    // here still leaves a connection for finally to close.
                    val printDataResponse: Response<ResponseBody> = apiService.getPrintData(PrintRequestBody(posId, receipt.receiptNumber))
                    if (printDataResponse.isSuccessful) {
                        // Reads the whole response body into memory; a missing body or zero bytes
                        // is reported as empty print data.
                        val escPosBytes = printDataResponse.body()?.bytes()
                        if (escPosBytes != null && escPosBytes.isNotEmpty()) {
                            val printed = bluetoothPrinterHelper.print(escPosBytes)
                            // Only a true result from print counts as success.
                            if (printed == true) {
                                Toast.makeText(this@MainActivity, getString(R.string.print_successful), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@MainActivity, getString(R.string.print_failed), Toast.LENGTH_LONG).show()
                            }
                        } else {
                            Toast.makeText(this@MainActivity, "${getString(R.string.error_printing_receipt)} Empty print data from API.", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        val errorBody = printDataResponse.errorBody()?.string() ?: "Unknown API error"
                        Log.e(TAG, "Error fetching print data: ${printDataResponse.code()} - $errorBody")
                        Toast.makeText(this@MainActivity, "${getString(R.string.error_printing_receipt)} API Error ${printDataResponse.code()}", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this@MainActivity, "${getString(R.string.print_failed)}: Could not connect to printer.", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Any failure in connect, the request or print ends up here as a toast, so it does
                // not reach coroutineExceptionHandler.
                Log.e(TAG, "Exception during print process: ${e.localizedMessage}", e)
                Toast.makeText(this@MainActivity, "${getString(R.string.error_printing_receipt)} ${e.localizedMessage}", Toast.LENGTH_LONG).show()
            } finally {
                // Runs on every path, including a failed connect or a thrown exception.
                bluetoothPrinterHelper.disconnect()
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated menu visible.
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                // Opens the screen where the printer is presumably chosen; the new choice is read
                // back in onResume.
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are only passed to super.
        if (requestCode == BluetoothPrinterHelper.REQUEST_BLUETOOTH_PERMISSIONS) {
            // An empty result array, as when the request is interrupted, counts as denied, the
            // same as any single refused permission.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                Toast.makeText(this, "Bluetooth permissions granted.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(R.string.bluetooth_permission_denied), Toast.LENGTH_LONG).show()
            }
        }
    }
}
