/*
 * Shows a scrollable list of one seller's orders, loaded from the server when the screen opens and
 * reloaded after a status change is confirmed in the ship dialog. The activity reads the seller's
 * NRP from its launch intent and passes it to the dashboard composable. The orders list and the
 * order picked for shipping live in Compose state shared by the cards and the dialog. Every
 * network call is launched in one main-thread coroutine scope, so state writes happen on the main
 * thread.
 */
package com.galrator.app.umkm.seller

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app's sign-in, outside this screen, hands on the seller's NRP.
        val sellerNrp = intent.getStringExtra("sellerNrp").orEmpty()
        // A missing extra becomes an empty string, which is still sent as the sellerNrp query.
        setContent { SellerDashboard(sellerNrp) }
    }
}

@Composable
fun SellerDashboard(sellerNrp: String) {
    // Starts empty, so no cards show until the first fetch succeeds; a failed fetch leaves
    // whatever list was already there.
    val ordersState = remember { mutableStateOf(emptyList<SellerOrder>()) }
    // Non-null means the ship dialog is open for that order; setting it back to null closes it.
    val showShipOrderModalState = remember { mutableStateOf<SellerOrder?>(null) }
    // Replies are taken in on the main thread, as the views are.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Runs on first composition and again whenever sellerNrp changes; the fetch is launched in the
    // shared scope rather than in the effect's own coroutine.
    LaunchedEffect(sellerNrp) {
        scope.launch { fetchSellerOrdersFromApi(sellerNrp)?.let { ordersState.value = it } }
    }
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each card is handed the same scope and state holders that the dialog below uses.
        ordersState.value.forEach { order ->
            SellerOrderCard(order, scope, sellerNrp, ordersState, showShipOrderModalState)
        }
    }
    // The ship modal asks for the tracking number (resi) of the order that it acts on.
    showShipOrderModalState.value?.let { order ->
        val resi = remember(order) { mutableStateOf("") }
        // The resi field starts empty each time the dialog opens, since its state is keyed on the
        // order and dropped when the dialog leaves composition.
        AlertDialog(
            onDismissRequest = { showShipOrderModalState.value = null },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // The reload starts only after the update returns, so it sees the new
                        // status; the dialog closes at once, without waiting for either call.
                        updateOrderStatusApi(order.id, "Dikirim", resi.value)
                        fetchSellerOrdersFromApi(sellerNrp)?.let { ordersState.value = it }
                    }
                    showShipOrderModalState.value = null
                }) { Text("Konfirmasi") }
            },
            dismissButton = { TextButton(onClick = { showShipOrderModalState.value = null }) { Text("Batal") } },
            title = { Text("Kirim Order #${order.id}") },
            text = { OutlinedTextField(resi.value, { resi.value = it }, label = { Text("Nomor Resi") }) }
        )
    }
}
