/*
 * Retrofit turns these suspend functions into POST requests on RetrofitClient's base URL, sending
 * each request object as a JSON body.
 */
package com.teltelio.loyversepos.network

import com.teltelio.loyversepos.model.PosIdRequest
import com.teltelio.loyversepos.model.PrintRequestBody
import com.teltelio.loyversepos.model.Receipt
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    /**
     * An HTTP error comes back as a Response rather than being thrown.
     */
    @POST("receipts")
    suspend fun getReceipts(@Body request: PosIdRequest): Response<List<Receipt>>

    /** The receipt rendered as raw ESC/POS bytes, ready for the printer. */
    @POST("print-data")
    suspend fun getPrintData(@Body request: PrintRequestBody): Response<ResponseBody>
}
