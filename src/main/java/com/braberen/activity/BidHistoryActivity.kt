/*
 * Shows the bid history in a RecyclerView. onCreate inflates the layout, binds the progress bar
 * and calls initialize, which reads the stored credentials, attaches a BidHistoryAdapter over
 * bidList and starts search. search fetches the history for the stored user id on a background
 * thread, appends the rows on a zero status and refreshes the adapter on the main thread.
 */
package com.braberen.activity

import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.adapter.BidHistoryAdapter
import com.braberen.pojo.BidHistoryDataPojo
import com.braberen.pojo.BidHistoryPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Lists the user's bid history. It loads once when the screen is created and appends the results
 * to bidList.
 */
class BidHistoryActivity : BaseActivity() {
    private var userId=""
    private var password=""
    /**
     * The adapter is built over this same list, so rows appear by adding here and calling
     * notifyDataSetChanged.
     */
    private var bidList = ArrayList<BidHistoryDataPojo>()

    lateinit var adapter: BidHistoryAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        setupProgressBar(findViewById(R.id.progressbar))

        initialize()

    }

    private fun initialize() {

       setHeader("Bid History")
        userId = getFromPrefs(AppConstant.USER_ID)
        password = getFromPrefs(AppConstant.PASSWORD)

        adapter = BidHistoryAdapter(bidList)
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_products).setLayoutManager(mLayoutManager)
        findViewById<RecyclerView>(R.id.rv_products).setItemAnimator(DefaultItemAnimator())
        findViewById<RecyclerView>(R.id.rv_products).setAdapter(adapter)

        search()
    }

    private fun search() {

        var isConnected: Boolean = ConnectionDetector.isConnected(this)
        val userId = getFromPrefs(AppConstant.USER_ID)
        // When offline, only a toast appears; the list stays empty and nothing retries.
        if (!isConnected) {
            showToast(getString(R.string.internet_failure))
        } else {
            showProgress()
            // subscribeOn runs the request on the io scheduler and observeOn delivers results on
            // the main thread where views can change. Adding it to compositeDisposable lets
            // onDestroy cancel it.
            compositeDisposable.add(
                    requestInterface.bidHistory("bidshistry",userId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ bidHistoryPojo: BidHistoryPojo ->
                                hideProgress()
                                // Status 0 appends the returned rows. Any other status shows the
                                // server's message and adds nothing, and the adapter is refreshed
                                // in both cases.
                                when (bidHistoryPojo.status) {
                                    0 -> {
                                        bidList.addAll(bidHistoryPojo.data)
                                    }
                                    else -> showToast(bidHistoryPojo.message)
                                }
                                adapter.notifyDataSetChanged()
                            }) { throwable: Throwable? ->
                                hideProgress()
                                showToast(getString(R.string.request_failure))
                                println(throwable)

                            })
        }

    }
}
