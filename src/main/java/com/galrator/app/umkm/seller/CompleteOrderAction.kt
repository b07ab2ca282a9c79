/*
 * Runs one order's status change and a reload inside a coroutine; completeOrder builds the action
 * and invokes it at once, so it returns before the network work ends.
 */
package com.galrator.app.umkm.seller

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Marks the order as finished, then reloads the seller's orders.
private class CompleteOrderAction(
    private val coroutineScope: CoroutineScope,
    private val order: SellerOrder,
    private val sellerNrp: String,
    private val ordersState: MutableState<List<SellerOrder>>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            updateOrderStatusApi(order.id, "Selesai", "")
            // The reload starts only after the status call returns, so it can pick up the new
            // status.
            val list = fetchSellerOrdersFromApi(sellerNrp)
            // A null fetch keeps the previous list.
            if (list != null) ordersState.value = list
        }
    }
}

fun completeOrder(
    scope: CoroutineScope,
    order: SellerOrder,
    sellerNrp: String,
    ordersState: MutableState<List<SellerOrder>>
) = CompleteOrderAction(scope, order, sellerNrp, ordersState)()
