package com.teltelio.loyversepos.model

/** One receipt of this device as the receipts API lists it. */
data class Receipt(
    val receiptNumber: String,
    val dateTime: String,
    val amount: Double,
    val buyer: String
)
