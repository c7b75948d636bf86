/*
 * Shared plumbing for the Robolectric activity tests. A base class gives each test its own
 * MockWebServer, and a polling wait pumps the main looper. Helpers bond fake printers before
 * launch and read back what the app wrote to them.
 */
package com.teltelio.loyversepos

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.os.Looper
import java.time.Duration
import com.teltelio.loyversepos.network.RetrofitClient
import java.util.UUID
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/** Base of the activity tests: MockWebServer is the receipts API, with RetrofitClient pointed at it. */
abstract class ReceiptsApiTestBase {

    protected val server = MockWebServer()
    protected val app = RuntimeEnvironment.getApplication()

    @Before
    fun startApiServer() {
        server.start()
        // url("/") ends in a slash, as Retrofit's baseUrl requires; each test's new port also gets
        // its own cached ApiService.
        RetrofitClient.baseUrl = server.url("/").toString()
    }

    @After
    fun stopApiServer() = server.shutdown()
}

/** Runs the main looper, advancing its clock, until [condition] holds (work on IO threads is real). */
fun waitUntil(condition: () -> Boolean) {
    // The limit is 15 s of real time. Each pass also moves the looper clock on by 200 ms, so a
    // post delayed by 1 s runs within five passes.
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
    // Names follow the order given: the first address becomes "Printer 1".
    val devices = addresses.mapIndexed { i, address ->
        ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName("Printer ${i + 1}") }
    }
    shadowOf(adapter).setBondedDevices(devices.toSet())
    return devices
}

/** The bytes that the app has written to the printer socket so far. */
fun printedBytes(device: BluetoothDevice): ByteArray {
    val sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
    // Takes only the bytes available now; if nothing has been written yet, the array is empty.
    return sink.readNBytes(sink.available())
}
