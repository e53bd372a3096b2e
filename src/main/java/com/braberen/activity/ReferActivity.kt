/*
 * Shows the user's referral code from preferences. Tapping the refer button opens the system share
 * chooser with a plain-text invite that includes that code. The layout is set in onCreate before
 * initialize, because initialize touches the synthetic views.
 */
package com.braberen.activity

import android.content.Intent
import android.os.Bundle

import com.braberen.R
import com.braberen.util.AppConstant

import kotlinx.android.synthetic.main.activity_refer.*

class ReferActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer)
        initialize()
    }

    private fun initialize()
    {
        setupProgressBar(progressbar)
        setHeader("Refer and Earn")
        // The code is shown exactly as stored under REFERRAL_CODE.
        tv_promo.text=getFromPrefs(AppConstant.REFERRAL_CODE)
        tv_refer_now.setOnClickListener {
            try {
                // ACTION_SEND with text/plain lets any app that accepts shared text receive the
                // invite.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                var shareMessage = "Bid Lagao Sasta Pao invite your friends within your referal code: ."
                // The code is read from preferences again at tap time, so the message always uses
                // the current stored value.
                shareMessage = shareMessage + getFromPrefs(AppConstant.REFERRAL_CODE) +" and get Rs. 500.00/- which will redeem at the time of prodcut purchase Download now for free and get low cos t product. https://play.google.com/store/apps/details?id=com.braberen\n"
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                // The second argument of createChooser is only the chooser's title; the shared
                // text is EXTRA_TEXT.
                startActivity(
                    Intent.createChooser(
                        intent,
                        "Join me on " + getString(R.string.app_name) + " Enter my code " + getFromPrefs(AppConstant.REFERRAL_CODE) + " to earn Reward."
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    // Only INTERNET_FAILURE produces a toast; any other code shows nothing.
    fun showValidationMessage(error: Int) {
        if (error == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        }
    }

}
