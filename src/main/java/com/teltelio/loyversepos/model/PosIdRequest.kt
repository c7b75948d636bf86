package com.teltelio.loyversepos.model

/** Body of the receipt list request: the POS ID whose receipts are wanted. */
data class PosIdRequest(val posId: String)
