/*
 * Shows the stored user's orders in a vertical list, reusing the product-list layout and its
 * RecyclerView. initialize binds the adapter to orderList, then search fetches orders on an IO
 * thread and handles the reply on the main thread. The adapter and the reply handler share that
 * one list, so appending to it and calling notifyDataSetChanged is how orders reach the screen.
 */
package com.braberen.activity

import android.os.Bundle
import android.widget.ProgressBar

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.braberen.R
import com.braberen.adapter.MyOrderAdapter
import com.braberen.pojo.OrderDataPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_product_list.*

class OrderDetailActivity : BaseActivity() {
    lateinit var adapter: MyOrderAdapter
    private var userId = ""
    private var password = ""
    private var orderList = ArrayList<OrderDataPojo>()
    private var MY_ORDERS_REQUEST_CODE = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        initialize()
    }

    private fun initialize() {
        setHeader("My Orders")
        userId = getFromPrefs(AppConstant.USER_ID)
        password = getFromPrefs(AppConstant.PASSWORD)
        // The adapter holds this same list object, so later additions appear after a notify
        // without building a new adapter.
        adapter = MyOrderAdapter(orderList, this)
        val layoutManager = LinearLayoutManager(this)
        rv_products.layoutManager = layoutManager
        rv_products.itemAnimator = DefaultItemAnimator()
        rv_products.adapter = adapter
        search()
    }

    private fun search() {
        val isConnected = ConnectionDetector.isConnected(this)
        // This local shadows the field of the same name, so the request uses the user id as stored
        // at call time.
        val userId = getFromPrefs(AppConstant.USER_ID)
        if (!isConnected) {
            showToast(getString(R.string.internet_failure))
        } else {
            showProgress()
            val ordersRequest = getRequestInterface().myOrders("orders",userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                Schedulers.io()).subscribe(
                { orderPojo ->
                    hideProgress()
                    // Status 0 counts as success; any other value shows the server's message and
                    // leaves the list untouched. Orders are appended, not replaced, which relies
                    // on search running once, from initialize, while the list is still empty.
                    if (orderPojo.status == 0)
                        orderList.addAll(orderPojo.data)
                    else
                        showToast(orderPojo.message )
                    adapter.notifyDataSetChanged()
                }, { error ->
                    hideProgress()
                    showToast(getString(R.string.request_failure))
                    println(error)
                }
            )
            compositeDisposable.add(ordersRequest)
        }
    }
}
