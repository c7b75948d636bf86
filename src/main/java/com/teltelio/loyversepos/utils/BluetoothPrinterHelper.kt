/*
 * Checks Bluetooth permissions and state, lists bonded devices and sends bytes to one printer
 * through a single shared socket. Calls go connect, then print, then disconnect; connect first
 * closes any earlier socket, and print returns false while no socket is held. The socket field is
 * volatile so that connect and print, which run on IO threads, see what disconnect set from the
 * caller's thread. Failures are logged and reported as false rather than thrown.
 */
package com.teltelio.loyversepos.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Talks to a paired Bluetooth receipt printer over an RFCOMM (serial port) socket. */
class BluetoothPrinterHelper(private val context: Context) {

    /**
     * Null when the system offers no Bluetooth adapter; then isBluetoothAvailable is false,
     * getPairedPrinters is empty and connect returns false.
     */
    private val bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    @Volatile
    private var socket: BluetoothSocket? = null

    companion object {
        private const val TAG = "BluetoothPrinterHelper"
        /** Handled by both activities' onRequestPermissionsResult. */
        const val REQUEST_BLUETOOTH_PERMISSIONS = 101
        /** The Serial Port Profile, which Bluetooth receipt printers serve. */
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    /**
     * From VERSION_CODES.S on, BLUETOOTH_CONNECT is the runtime permission for bonded devices and
     * sockets; lower levels use the two legacy install-time permissions.
     */
    private val requiredPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        }

    fun hasRequiredBluetoothPermissions(): Boolean = requiredPermissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestBluetoothPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, requiredPermissions, REQUEST_BLUETOOTH_PERMISSIONS)
    }

    fun isBluetoothAvailable(): Boolean = bluetoothAdapter != null

    fun isBluetoothEnabled(): Boolean = bluetoothAdapter?.isEnabled == true

    /**
     * A device without a name is listed under its address.
     */
    @SuppressLint("MissingPermission")
    fun getPairedPrinters(): List<BluetoothDeviceWithName> =
        bluetoothAdapter?.bondedDevices.orEmpty().map { BluetoothDeviceWithName(it.name ?: it.address, it.address) }

    /** Opens a socket to the printer at [address]; true once connected. */
    @SuppressLint("MissingPermission")
    suspend fun connect(address: String): Boolean = withContext(Dispatchers.IO) {
        // Runs first so that at most one socket is open at a time.
        disconnect()
        try {
            // An address that Android rejects makes getRemoteDevice throw, and the catch turns
            // that into false.
            val device = bluetoothAdapter?.getRemoteDevice(address) ?: return@withContext false
            val newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID)
            // Held before connecting, so that the catch below closes it when connect() fails.
            socket = newSocket
            newSocket.connect()
            true
        } catch (e: Exception) {
            Log.e(TAG, "Could not connect to printer $address", e)
            disconnect()
            false
        }
    }

    /** Sends [data] to the connected printer; true when it was written. */
    suspend fun print(data: ByteArray): Boolean = withContext(Dispatchers.IO) {
        val outputStream = socket?.outputStream ?: return@withContext false
        try {
            outputStream.write(data)
            // Flushed before success is reported, so that buffered bytes have been handed to the
            // socket.
            outputStream.flush()
            true
        } catch (e: Exception) {
            Log.e(TAG, "Could not send print data", e)
            false
        }
    }

    fun disconnect() {
        try {
            socket?.close()
        } catch (e: Exception) {
            Log.w(TAG, "Could not close printer socket", e)
        }
        // Cleared even when close throws, so a later print finds no socket and returns false.
        socket = null
    }
}
