/*
 * Renders one seller order as a Material card: a header with the order id and a tinted status
 * badge, then product, buyer, quantity and total, optional notes, and a row of three equal-width
 * action buttons. SellerOrderCard builds a SellerOrderCardContent from its arguments and calls it
 * inside Card's column scope. The process and complete buttons pass the scope, the order, the
 * seller NRP and the shared orders list holder to processOrder and completeOrder. The ship button
 * passes only the order and the modal state holder to showShipOrderModal.
 */
package com.galrator.app.umkm.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrator.app.theme.navyPrimary
import kotlinx.coroutines.CoroutineScope

/**
 * Card body for a single order in the seller dashboard: order details plus
 * buttons to process, ship and complete the order.
 */
private class SellerOrderCardContent(
    private val order: SellerOrder,
    private val scope: CoroutineScope,
    private val sellerNrp: String,
    private val ordersState: MutableState<List<SellerOrder>>,
    private val showShipOrderModalState: MutableState<SellerOrder?>,
) : @Composable (ColumnScope) -> Unit {
    /**
     * SellerOrderCard calls this with the Card's ColumnScope. The inner Column adds 12dp padding
     * and a 6dp gap between every line.
     */
    @Composable
    override fun invoke(card: ColumnScope) {
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // SpaceBetween pushes the id to the left edge and the status badge to the right.
            // Alignment.Top keeps both at the top when their heights differ.
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                Text(
                    text = "Order #${order.id}",
                    fontSize = 12.sp,
                    color = Color.Gray,
                    fontWeight = FontWeight.Bold
                )

                // Matching is exact and case-sensitive, so only these three strings get a colour;
                // "diproses" or any unknown status falls to gray. Each colour literal is reused
                // below: the Diproses one on the Proses button, the Dikirim one on Kirim, and the
                // Selesai one on both the total line and the Selesai button.
                val statusColor = when (order.status) {
                    "Diproses" -> Color(0xFFD97706)
                    "Dikirim" -> Color(0xFF2563EB)
                    "Selesai" -> Color(0xFF16A34A)
                    else -> Color.Gray
                }
                // The badge background is the status colour at 15% alpha, while OrderStatusLabel
                // draws the text in the same colour at full opacity.
                Surface(
                    color = statusColor.copy(alpha = 0.15f),
                    shape = RoundedCornerShape(4.dp)
                ) {
                    OrderStatusLabel(order, statusColor)
                }
            }

            Text(
                text = "Produk: ${order.productName}",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = navyPrimary
            )
            Text(
                text = "Pembeli: ${order.buyerName} (NRP: ${order.buyerNrp})",
                fontSize = 12.sp,
                color = Color.DarkGray
            )
            // Values go in through string templates with no number formatting. Quantity 2 and a
            // totalPrice of 15000 read "2x • Total: Rp 15000", and whatever toString returns for
            // totalPrice is shown as it is.
            Text(
                text = "${order.quantity}x • Total: Rp ${order.totalPrice}",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF16A34A)
            )

            // Only an empty string hides this line. Notes made of spaces still show "Catatan:"
            // followed by blanks.
            if (order.orderNotes.isNotEmpty()) {
                Text(
                    text = "Catatan: ${order.orderNotes}",
                    fontSize = 11.sp,
                    color = Color.Gray
                )
            }

            HorizontalDivider(color = Color(0xFFF1F5F9))

            // Each button takes weight 1f from this Row's scope, so the three split the row width
            // equally, each 36dp tall.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The remember keys decide when a new click lambda is built. While scope, order,
                // sellerNrp and ordersState stay equal, the same instance is reused across
                // recompositions. If another captured value is added to the call, it must be added
                // as a key too, or the click runs with a stale value.
                Button(
                    onClick = remember(
                        scope,
                        order,
                        sellerNrp,
                        ordersState,
                    ) { {
                        // Any change to the list goes through ordersState. This card never reads
                        // that list itself; it shows only the order it was given.
                        processOrder(
                            scope = scope,
                            order = order,
                            sellerNrp = sellerNrp,
                            ordersState = ordersState
                        )
                    } },
                    Modifier.weight(1f).height(36.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD97706))
                ) { ProcessActionLabel() }

                // Unlike the other two buttons, this one gets no scope and no orders list; it
                // passes only the order and the modal state holder, so it is keyed on those two.
                Button(
                    onClick = remember(order, showShipOrderModalState) {
                        {
                            // Only the order and the shared modal holder are passed, so this click
                            // needs no coroutine scope.
                            showShipOrderModal(
                                order = order,
                                showShipOrderModalState = showShipOrderModalState
                            )
                        }
                    },
                    Modifier.weight(1f).height(36.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
                ) { ShipActionLabel() }

                Button(
                    onClick = remember(
                        scope,
                        order,
                        sellerNrp,
                        ordersState,
                    ) { {
                        // Keyed and wired the same way as the process button, with completeOrder
                        // in place of processOrder.
                        completeOrder(
                            scope = scope,
                            order = order,
                            sellerNrp = sellerNrp,
                            ordersState = ordersState
                        )
                    } },
                    Modifier.weight(1f).height(36.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF16A34A))
                ) { CompleteActionLabel() }
            }
        }
    }
}

/**
 * Every argument goes straight into a new SellerOrderCardContent, which is built each time the
 * Card content composes.
 */
@Composable
fun SellerOrderCard(
    order: SellerOrder,
    scope: CoroutineScope,
    sellerNrp: String,
    ordersState: MutableState<List<SellerOrder>>,
    showShipOrderModalState: MutableState<SellerOrder?>,
) {
    // Invoked on its own class type: Card(content = …) would find no working Function3.invoke.
    Card { SellerOrderCardContent(order, scope, sellerNrp, ordersState, showShipOrderModalState)(this) }
}

/**
 * Shows order.status word for word, so an unknown status still appears as text, only in gray.
 */
@Composable
private fun OrderStatusLabel(order: SellerOrder, statusColor: Color) {
    Text(
        text = order.status,
        Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        fontSize = 11.sp,
        color = statusColor,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The three button labels are fixed strings and do not change with the order's status.
 */
@Composable
private fun ProcessActionLabel() = Text("Proses", fontSize = 12.sp)

@Composable
private fun ShipActionLabel() = Text("Kirim", fontSize = 12.sp)

@Composable
private fun CompleteActionLabel() = Text("Selesai", fontSize = 12.sp)
