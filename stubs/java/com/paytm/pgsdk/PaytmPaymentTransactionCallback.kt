// Stand-in for the Paytm payment SDK's callback (billing, not served by any registry).
package com.paytm.pgsdk

import android.os.Bundle

interface PaytmPaymentTransactionCallback {
    fun onTransactionResponse(inResponse: Bundle)
    fun networkNotAvailable()
    fun clientAuthenticationFailed(inErrorMessage: String)
    fun someUIErrorOccurred(inErrorMessage: String)
    fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String)
    fun onBackPressedCancelTransaction()
    fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle)
}
