/*
 * Runs the seller dashboard under Robolectric against a local Python stub server started for each
 * test from a fixture file. Each test drives the UI, then checks what the server holds. Setup
 * reads the stub's port from its first output line, points apiBaseUrl at it, launches the activity
 * with a fixed seller NRP and waits for the first order card. Every test therefore starts with the
 * list loaded.
 */
package com.galrator.app.umkm.seller

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.json.JSONArray
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * The port the stub serves on is read back from its output in start().
     */
    private val server = ProcessBuilder("python3", "stubs/api_server.py", "0", "stubs/orders.json").start()

    @Before fun start() {
        // Blocks until the stub prints its first line, which must hold the port number alone.
        apiBaseUrl = "http://localhost:" + server.inputStream.bufferedReader().readLine()
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("sellerNrp", "5025201001")).setup()
        rule.waitUntilExactlyOneExists(hasText("Order #1"), 5000)
    }

    /**
     * Also called inside one test, so it may run twice on the same process.
     */
    @After fun stop() { server.destroy(); server.waitFor() }

    /**
     * Reads straight from the server and picks by position id - 1, so it relies on the stub
     * listing this seller's orders by id starting at 1.
     */
    private fun onServer(id: Int, field: String) = JSONArray(URL("$apiBaseUrl/orders?sellerNrp=5025201001").readText())
        .getJSONObject(id - 1).getString(field)

    /**
     * The index picks among nodes sharing a label; scrolling first brings cards below the visible
     * area on screen.
     */
    private fun click(text: String, index: Int = 0) = rule.onAllNodesWithText(text)[index].performScrollTo().performClick()

    @Test fun listsOnlyTheSellersOrders() {
        rule.onNodeWithText("Order #2").assertExists()
        rule.onNodeWithText("Order #3").assertDoesNotExist()
        rule.onNodeWithText("Produk: Keripik Singkong").assertExists()
        rule.onNodeWithText("Pembeli: Budi (NRP: 5025211001)").assertExists()
        rule.onNodeWithText("2x • Total: Rp 30000").assertExists()
        // Only one of the listed orders carries notes.
        rule.onAllNodesWithText("Catatan:", substring = true).assertCountEquals(1)
    }

    @Test fun processesAndCompletesOrders() {
        click("Proses")
        rule.waitUntilExactlyOneExists(hasText("Diproses"), 5000)
        click("Selesai", 1)
        rule.waitUntilNodeCount(hasText("Selesai"), 3, 5000)
        assertEquals("Diproses", onServer(1, "status"))
        assertEquals("Selesai", onServer(2, "status"))
    }

    @Test fun shipsAnOrderWithItsResi() {
        click("Kirim")
        rule.onNodeWithText("Batal").performClick()
        rule.onNodeWithText("Kirim Order #1").assertDoesNotExist()
        // Cancelling must leave the server untouched.
        assertEquals("Menunggu", onServer(1, "status"))
        click("Kirim")
        rule.onNode(hasSetTextAction()).performTextInput("JNE123")
        rule.onNodeWithText("Konfirmasi").performClick()
        rule.waitUntilExactlyOneExists(hasText("Dikirim"), 5000)
        assertEquals("JNE123", onServer(1, "resi"))
    }

    @Test fun keepsTheOrdersWhenTheServerIsGone() {
        stop()
        click("Proses")
        // The failed calls run on the IO dispatcher, which waitForIdle does not track, so the test
        // sleeps first.
        Thread.sleep(500)
        rule.waitForIdle()
        // A null reload keeps the old list, so both orders still show their first status.
        rule.onAllNodesWithText("Menunggu").assertCountEquals(2)
    }
}
