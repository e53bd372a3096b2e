/*
 * Lists coin amounts to buy and runs a two-step payment: getSHAKEY asks a checksum endpoint for a
 * checksum hash and order id, and startPayment passes both to the Paytm SDK to open the payment
 * flow. The network call runs on an IO thread and its result comes back on the main thread, so
 * progress handling and the SDK start happen on the UI thread. startPayment needs the values from
 * getSHAKEY's response, so it is only reached from that callback. The SDK result arrives through a
 * callback that mostly logs or toasts, and closes the screen when the user backs out.
 */
package com.braberen.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.braberen.R
import com.braberen.adapter.BuyPlayCoinAdapter
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.braberen.util.network.ApiClient
import com.braberen.util.network.PaytmApiClient
import com.braberen.util.network.RequestInterface
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_buy_play_coins.*

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements View.OnClickListener so a view whose id is tv_buy can hand its purchase request to
 * onClick.
 */
class BuyPlayCoinsActivity : BaseActivity(), View.OnClickListener {

    lateinit var Service: PaytmPGService
    /**
     * Amounts are kept as strings and given to the adapter as they are, in this order.
     */
    private var list = ArrayList<String>()
    lateinit var adapter: BuyPlayCoinAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_play_coins)
        initialize()
    }

    private fun initialize() {
        setupProgressBar(progressbar)
        setHeader("Buy Play Coins")
        list.add("10")
        list.add("20")
        list.add("30")
        list.add("100")

        adapter = BuyPlayCoinAdapter(list)

        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_buy -> {
                // A null view gives a null id, which matches no branch, so the !! is reached only
                // with a non-null view; the cast throws if the tag stored under
                // R.string.prize_pool is not a String.
                getSHAKEY(view!!.getTag(R.string.prize_pool) as String)
            }
        }
    }

    /**
     * Without a connection it only shows a toast, and no progress or request starts.
     */
    private fun getSHAKEY(amount: String) {
        //check internet connectivity
        if (!ConnectionDetector.isConnected(this)) {
            showToast(getString(R.string.internet_failure))
        } else {
            this.showProgress()
            CompositeDisposable().add(
                    PaytmApiClient.getClient().create(RequestInterface::class.java).generateChecksum("YOUR_PAYTM_MERCHANT_ID", "ac115", getFromPrefs(AppConstant.USER_ID), "Retail", "WAP", "1", "APPSTAGING", "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ response ->
                                this.hideProgress()
                                // Only a status of exactly "1" goes on to payment; any other value
                                // only hides the progress.
                                if (response.payt_STATUS == "1") {
                                    startPayment(response.CHECKSUMHASH, response.ORDER_ID)
                                }
                            }, { throwable ->
                                this.hideProgress()
                                println(throwable)
                            }))
        }
    }

    private fun startPayment(checksumhash: String, order_id: String) {
        Service = PaytmPGService.getProductionService()

        // These values match the arguments sent to generateChecksum, except ORDER_ID and
        // CHECKSUMHASH, which come from its response.
        val paramMap = HashMap<String, String>()
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID")
        paramMap.put("ORDER_ID", order_id)
        paramMap.put("CUST_ID", getFromPrefs(AppConstant.USER_ID))
        paramMap.put("CHANNEL_ID", "WAP")
        paramMap.put("TXN_AMOUNT", "1")
        paramMap.put("WEBSITE", "APPSTAGING")
        paramMap.put("INDUSTRY_TYPE_ID", "Retail")
        paramMap.put("CALLBACK_URL", "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp")
        paramMap.put("CHECKSUMHASH", checksumhash)

        //creating a paytm order object from the parameter map
        val order = PaytmOrder(paramMap)
        //intializing the paytm service
        Service.initialize(order, null)

        // The callback object outlives this method; every handler below runs later, when the SDK
        // reports back.
        Service.startPaymentTransaction(this, true, true, object : PaytmPaymentTransactionCallback {
            override fun onTransactionResponse(inResponse: Bundle) {
                // Show the transaction response
                showToast(inResponse.toString())
                Log.d("Payment : ", inResponse.toString())
            }

            override fun networkNotAvailable() {
                Log.d("Payment : ", "Network connection error: Check your internet connectivity")
            }

            override fun clientAuthenticationFailed(inErrorMessage: String) {
                Log.d("Payment : ", "Authentication failed: Server error $inErrorMessage")
            }

            override fun someUIErrorOccurred(inErrorMessage: String) {
                // Handle UI Error
                showToast(inErrorMessage)
                Log.d("Payment : ", inErrorMessage)
            }

            override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                Log.d("Payment : ", "Unable to load webpage $inErrorMessage")
            }

            // Backing out of the payment screen also closes this activity, unlike the other
            // outcomes, which leave it open.
            override fun onBackPressedCancelTransaction() {
                Log.d("Payment : ", "Transaction cancelled")
                finish()
            }

            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {

            }

        })
    }

    /**
     * Sends the order and transaction ids to the server, and closes the screen only when the
     * response status is 0; any other status leaves it open with the progress hidden.
     */
    private fun sendPaymentDetail(transaction_id: String, order_id: String) {
        //check internet connectivity
        if (!ConnectionDetector.isConnected(this)) {
            showToast(getString(R.string.internet_failure))
        } else {
            this.showProgress()
            CompositeDisposable().add(
                    ApiClient.getClient().create(RequestInterface::class.java).paymentSuccess(order_id, transaction_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ response ->
                                this.hideProgress()
                                if (response.status == 0) {
                                    finish()
                                }
                            }, { throwable ->
                                this.hideProgress()
                                println(throwable)
                            }))
        }
    }

}
