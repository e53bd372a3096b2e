/*
 * Shows the signed-in user's referral history in a vertical list. onCreate sets the layout and
 * progress bar. initialize then binds an adapter to referralList and calls search once. search
 * fetches entries for the referral code kept in prefs on an IO thread and adds them to that same
 * list on the main thread. The adapter holds the list object itself, so adding to referralList and
 * then calling notifyDataSetChanged is what makes the rows appear.
 */
package com.braberen.activity

import android.os.Bundle
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.adapter.ReferralIncomAdapter
import com.braberen.pojo.ReferralDataPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_product_list.*

class ReferIncomeActivity : BaseActivity() {

    private var userId = ""
    private var password = ""
    // Filled only by search. The adapter is built on this same instance, so it must not be
    // replaced with a new list.
    private var referralList = ArrayList<ReferralDataPojo>()
    lateinit var adapter: ReferralIncomAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        // Done before initialize, because search calls showProgress as soon as it starts the
        // request.
        setupProgressBar(progressBar)
        initialize()
    }

    private fun initialize() {
        setHeader("Referral Income")
        userId = getFromPrefs(AppConstant.USER_ID)
        password = getFromPrefs(AppConstant.PASSWORD)

        adapter = ReferralIncomAdapter(referralList)
        val layoutManager = LinearLayoutManager(this)
        rv_products.layoutManager = layoutManager
        rv_products.itemAnimator = DefaultItemAnimator()
        rv_products.adapter = adapter

        search()
    }

    private fun search() {
        val isInternetAvailable = ConnectionDetector.isConnected(this)
        val referralCode = getFromPrefs(AppConstant.REFERRAL_CODE)
        if (!isInternetAvailable) {
            showToast(getString(R.string.internet_failure))
        } else {
            showProgress()

            compositeDisposable.add(getRequestInterface()
                    .referralHistory("referralhistory", referralCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ referralHisPojo ->
                        hideProgress()
                        // Status 0 is the only case that adds rows. Any other status shows the
                        // server message and leaves the list as it was.
                        if (referralHisPojo.status == 0) {
                            referralList.addAll(referralHisPojo.data)
                        } else {
                            showToast(referralHisPojo.message)
                        }
                        adapter.notifyDataSetChanged()

                    }, { error ->
                        hideProgress()
                        showToast(getString(R.string.request_failure))
                        println(error)
                    })
            )
        }
    }
}
