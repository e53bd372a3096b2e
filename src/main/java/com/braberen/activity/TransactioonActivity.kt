/*
 * Shows the wallet history for the stored user id in a vertical list. onCreate sets the layout and
 * calls initialize, which wires the RecyclerView to a TransactionAdapter built on the activity's
 * own list and then calls getList. getList requests "wallethistory" through RxJava. On the main
 * thread it either appends the returned rows to that same list or shows the server message, then
 * tells the adapter to redraw. The adapter holds the list by reference, so it must exist before
 * getList fills the list.
 */
package com.braberen.activity

import android.os.Bundle
import android.widget.ProgressBar

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.adapter.TransactionAdapter
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.valrono.pojo.TransactionDataPojo
import com.valrono.pojo.TransactionPojo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TransactioonActivity : BaseActivity() {
    /**
     * Shared by reference with the adapter built in initialize, so getList clears and refills this
     * one instance and never replaces it.
     */
    private var list = ArrayList<TransactionDataPojo>()
    /**
     * Assigned in initialize before getList runs, so the subscriber's notifyDataSetChanged always
     * finds it set.
     */
    lateinit var adapter: TransactionAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactioon)
        initialize()
    }

    private fun initialize()
    {
        val progressbar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressbar)
            setHeader("Transactions")
        adapter= TransactionAdapter(list)
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager=mLayoutManager
        findViewById<RecyclerView>(R.id.recyclerview).itemAnimator=DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerview).adapter=adapter

        getList()


    }
    private fun getList()
    {
        // When offline, no request is made and the list keeps its current contents, which is empty
        // on the first load.
        val isInternet = ConnectionDetector.isConnected(this@TransactioonActivity)
        val user_id = getFromPrefs(AppConstant.USER_ID)

        if (!isInternet) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
           // Cleared before the request so that a repeated call does not stack a second copy of
           // the rows on top of the first.
           list.clear()
            // subscribeOn puts the network call on an io thread, while observeOn delivers both
            // callbacks on the main thread, where the list and adapter may be touched.
            compositeDisposable.add(
                getRequestInterface().getTransactions("wallethistory",user_id)

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(

                        Consumer<TransactionPojo> { pojo ->
                            hideProgress() // hide the progress dialog
                            // Status 0 counts as success and any other value shows pojo.message
                            // instead; when status is 0, data must be non-null, or the !! throws
                            // inside the callback.
                            if (pojo.status==0)
                            {
                                list.addAll(pojo.data!!)
                            }
                            else
                            {


                                showToast(pojo.message)
                            }

                            // Runs in both branches, so a non-zero status redraws the list as the
                            // earlier clear left it, empty.
                            adapter.notifyDataSetChanged()
                        },
                        Consumer { e ->
                            run {
                                // On error the adapter is not notified and the list stays cleared.
                                hideProgress()
                                println(e)
                            }
                        }
                    )
            )

        }


    }
    /**
     * Only INTERNET_FAILURE maps to a toast; any other code shows nothing.
     */
    fun showValidationMessage(errorCode: Int) {

        // show the message that belongs to the error code
        when {
            errorCode == AppConstant.INTERNET_FAILURE -> showToast(resources.getString(R.string.internet_failure))
        }
    }
}
