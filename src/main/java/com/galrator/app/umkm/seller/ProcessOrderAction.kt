/*
 * Runs the same update-then-reload sequence as the completion action, with a different status;
 * processOrder launches it at once and returns without waiting.
 */
package com.galrator.app.umkm.seller

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Marks the order as being processed, then reloads the seller's orders.
private class ProcessOrderAction(
    private val coroutineScope: CoroutineScope,
    private val order: SellerOrder,
    private val sellerNrp: String,
    private val ordersState: MutableState<List<SellerOrder>>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            updateOrderStatusApi(order.id, "Diproses", "")
            // Orders are fetched again by sellerNrp after the update call returns.
            val list = fetchSellerOrdersFromApi(sellerNrp)
            // A null result leaves the shown orders unchanged.
            if (list != null) ordersState.value = list
        }
    }
}

fun processOrder(
    scope: CoroutineScope,
    order: SellerOrder,
    sellerNrp: String,
    ordersState: MutableState<List<SellerOrder>>
) = ProcessOrderAction(scope, order, sellerNrp, ordersState)()
