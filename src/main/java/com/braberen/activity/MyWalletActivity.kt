/*
 * Shows the wallet screen under a "My Wallet" header, and tapping the buy-coin text opens
 * BuyPlayCoinsActivity. setListener looks up views in the layout, so it has to run after
 * setContentView.
 */
package com.braberen.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.braberen.R

class MyWalletActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        setHeader("My Wallet")
        setListener()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tv_buy_coin).setOnClickListener{
            startActivity(Intent(this,BuyPlayCoinsActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_redeem).setOnClickListener{ }
        findViewById<TextView>(R.id.tv_transactions).setOnClickListener { }
    }


}
