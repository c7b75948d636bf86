package com.teltelio.loyversepos.model

/** Body of the print data request: one receipt of one POS ID. */
data class PrintRequestBody(val posId: String, val receiptNumber: String)
