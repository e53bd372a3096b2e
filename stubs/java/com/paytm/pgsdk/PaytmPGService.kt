// Stand-in for the Paytm payment SDK's service (billing, not served by any registry). It takes no
// payment: every transaction is answered unpaid, a TXN_FAILURE response for the order.
package com.paytm.pgsdk

import android.content.Context
import android.os.Bundle

class PaytmPGService private constructor() {
    private var order: PaytmOrder? = null

    fun initialize(order: PaytmOrder, certificate: Any?) {
        this.order = order
    }

    /**
     * Unlike Paytm's SDK, shows no payment page; always answers TXN_FAILURE.
     */
    fun startPaymentTransaction(context: Context, hideHeader: Boolean, sendAllChecksumResponseParamsToPG: Boolean,
                                callback: PaytmPaymentTransactionCallback) {
        val response = Bundle()
        response.putString("ORDERID", order?.requestParamMap?.get("ORDER_ID"))
        response.putString("TXNAMOUNT", order?.requestParamMap?.get("TXN_AMOUNT"))
        response.putString("STATUS", "TXN_FAILURE")
        response.putString("RESPMSG", "Payment not made")
        callback.onTransactionResponse(response)
    }

    companion object {
        @JvmStatic
        fun getProductionService() = PaytmPGService()
    }
}
