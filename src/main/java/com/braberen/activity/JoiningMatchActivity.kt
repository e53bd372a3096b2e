/*
 * Lets a user join a match only when their coin balance covers its entry fee, and otherwise offers
 * to buy coins or leave. The match id and fee arrive as intent extras. A cached balance from
 * preferences is shown first, and onResume refreshes it with the wallet request, which rewrites
 * the cached balance and reruns the visibility switch. The same balance field drives both the
 * visibility choice and the join click check. Joining hands the user id, match and user name to a
 * dialog.
 */
package com.braberen.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.braberen.R
import com.braberen.pojo.WalletPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.lanbefen.dialog.JoinMatchDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_joining_match.*

class JoiningMatchActivity : BaseActivity() {
    // Set from the "MATCH_ID" extra in initialize and passed to the join dialog.
    var matchId: String=""
    // Kept as text from the "ENTRY_AMOUNT" extra and parsed with toInt at each comparison, so a
    // non-numeric value throws there.
    var entryFee: String=""
    // Starts from the cached preference value and is replaced by each successful wallet response.
    var balance = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_joining_match)
        initialize()
    }

    private fun initialize() {
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        setHeader("Join Match")
        // The !! makes a missing extra throw here, before any view is filled.
        matchId = intent.getStringExtra("MATCH_ID")!!
        entryFee = intent.getStringExtra("ENTRY_AMOUNT")!!
        balance=getIntFromPrefs(AppConstant.BALANCE)
        tv_balance.text=balance.toString()
        tv_entry_fee.text=entryFee
        hideShowDetail()
        setListener()
    }

    private fun hideShowDetail() {
        // For example, a balance of 50 and a fee of "40" shows only the join button, while a
        // balance of 30 shows the error, buy and cancel views instead.
        if (balance>=entryFee.toInt()){
            tv_join.visibility=View.VISIBLE
            tv_error.visibility=View.GONE
            tv_buy.visibility=View.GONE
            tv_cancel.visibility=View.GONE
        }
        else{
            tv_join.visibility=View.GONE
            tv_error.visibility=View.VISIBLE
            tv_buy.visibility=View.VISIBLE
            tv_cancel.visibility=View.VISIBLE
        }
    }

    private fun setListener() {
        tv_join.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Checks the condition again because a wallet refresh may have changed the balance
                // since the views were switched.
                if (balance>=entryFee.toInt())
                    joinMatch()
            }
        })
        tv_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        tv_buy.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The balance is not changed here; onResume calls getWallet again when this screen
                // returns.
                startActivity(Intent(this@JoiningMatchActivity,BuyPlayCoinsActivity::class.java))
            }
        })
    }

    override fun onResume() {
        // Runs on every resume, including the first one after onCreate, so the shown balance
        // catches up with purchases made elsewhere.
        getWallet()
        super.onResume()

    }
    private fun joinMatch() {
        val userId = getFromPrefs(AppConstant.USER_ID)
        val userName = getFromPrefs(AppConstant.USER_NAME)
        // Passes this activity as the last argument; when newInstance returns null, nothing is
        // shown.
        val joinMatchDialog = JoinMatchDialog.newInstance(userId,matchId,userName,this)
        if (joinMatchDialog != null) {
            joinMatchDialog.show(supportFragmentManager)
        }
    }

    fun showValidationMessage(errorCode: Int) {

        when (errorCode) {
            AppConstant.INTERNET_FAILURE -> showToast(getString(R.string.internet_failure))

        }
    }


    // When offline it only shows a toast. Otherwise it shows progress, runs the request on the io
    // scheduler, handles the result on the main thread and registers the subscription in
    // compositeDisposable.
    fun getWallet() {
        val isConnected : Boolean = ConnectionDetector.isConnected(this)
        val userId = getFromPrefs(AppConstant.USER_ID)
        if (!isConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
            compositeDisposable.add(
                getRequestInterface().getWallet("wallet",userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object :io.reactivex.functions.Consumer<WalletPojo>{
                        override fun accept(responseData: WalletPojo?) {
                            hideProgress()
                            // Status 0 marks success; walletbalance is a string that is parsed to
                            // an int for the field and preference but shown as received.
                            if (responseData?.status==0){
                                val walletbalance = responseData.walletbalance
                                balance=walletbalance.toInt()
                                tv_balance.text=walletbalance
                                saveIntIntoPrefs(AppConstant.BALANCE,walletbalance.toInt())
                                hideShowDetail()
                            }
                            else {
                                // Any other status shows the server message; the !! throws if that
                                // message is null.
                                showToast(responseData?.message!!)
                            }

                        }
                    },

                        object : io.reactivex.functions.Consumer<Throwable>{
                            // Request failures clear the progress, show a generic failure toast
                            // and print the throwable.
                            override fun accept(responseData: Throwable?) {
                                hideProgress()
                                showToast(getString(R.string.request_failure))
                                println(responseData)
                            }
                        })
            )
        }
    }

}
