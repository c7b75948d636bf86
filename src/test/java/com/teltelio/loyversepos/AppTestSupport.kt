package com.teltelio.loyversepos

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.os.Looper
import java.time.Duration
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/** Runs the main looper, advancing its clock, until [condition] holds (work on IO threads is real). */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Timed out waiting" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(10)
    }
}

/** Grants BLUETOOTH_CONNECT, turns Bluetooth on and bonds printers with the given addresses. */
fun pairPrinters(vararg addresses: String): List<BluetoothDevice> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
    val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    shadowOf(adapter).setEnabled(true)
    val devices = addresses.mapIndexed { i, address ->
        ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName("Printer ${i + 1}") }
    }
    shadowOf(adapter).setBondedDevices(devices.toSet())
    return devices
}

/** The bytes that the app has written to the printer socket so far. */
fun printedBytes(device: BluetoothDevice): ByteArray {
    val sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
    return sink.readNBytes(sink.available())
}
