/*
 * Talks to the orders server over plain HTTP. One call reads a seller's orders as a JSON array and
 * maps each element to a SellerOrder; the other sends a PUT with a new status and resi. Both
 * switch to the IO dispatcher and swallow every exception, so callers on the main thread never see
 * a network error. The read reports failure as null, the write not at all.
 */
package com.galrator.app.umkm.seller

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Each field is read from the JSON key of the same name, in this order.
 */
data class SellerOrder(
    val id: Int,
    val productName: String,
    val buyerName: String,
    val buyerNrp: String,
    val quantity: Int,
    val totalPrice: Int,
    val status: String,
    val orderNotes: String,
)

/**
 * Mutable, so tests can point both calls at a local stub server before any request is made.
 */
var apiBaseUrl = "http://localhost:8080"

// The seller's orders, or null when the server can't be reached or answers with an error.
suspend fun fetchSellerOrdersFromApi(sellerNrp: String): List<SellerOrder>? = withContext(Dispatchers.IO) {
    // Any failure, including one missing or mistyped key in a single element, turns the whole
    // result into null rather than a partial list.
    runCatching {
        val orders = JSONArray(URL("$apiBaseUrl/orders?sellerNrp=${URLEncoder.encode(sellerNrp, "UTF-8")}").readText())
        // Keeps the server's order: element i becomes list item i.
        List(orders.length()) { i ->
            val o = orders.getJSONObject(i)
            SellerOrder(
                o.getInt("id"), o.getString("productName"), o.getString("buyerName"), o.getString("buyerNrp"),
                o.getInt("quantity"), o.getInt("totalPrice"), o.getString("status"), o.getString("orderNotes")
            )
        }
    }.getOrNull()
}

// A failed update is dropped: the reload that follows shows what the server holds.
suspend fun updateOrderStatusApi(orderId: Int, status: String, resi: String) {
    withContext(Dispatchers.IO) {
        runCatching {
            val connection = URL("$apiBaseUrl/orders/$orderId/status").openConnection() as HttpURLConnection
            connection.requestMethod = "PUT"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(JSONObject().put("status", status).put("resi", resi).toString().toByteArray()) }
            // Reading the response code makes the request complete; the code itself is ignored, so
            // a rejected update is treated like a successful one.
            connection.responseCode
        }
    }
}
