/*
 * Puts the given order into the shared ship-order modal state as soon as it is called, replacing
 * any order stored there before.
 */
package com.galrator.app.umkm.seller

import androidx.compose.runtime.MutableState

private class OpenShipOrderModal(
    private val order: SellerOrder,
    private val shipOrderModal: MutableState<SellerOrder?>
) : () -> Unit {
    override fun invoke() {
        shipOrderModal.value = order
    }
}

fun showShipOrderModal(order: SellerOrder, showShipOrderModalState: MutableState<SellerOrder?>) =
    OpenShipOrderModal(order, showShipOrderModalState)()
