/*
 * Collects sign-up details, checks them on the device and sends them with the signup request. The
 * submit button calls signUp, which trims each field and runs a fixed chain of checks.
 * showValidationMessage shows a toast for the first check that fails. Only when every check passes
 * and the device is online does the request start. A status of 0 opens an OK-only dialog with the
 * server message that closes the screen, while any other status or a failed request shows a toast
 * and keeps the form open.
 */
package com.braberen.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.braberen.R
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        initialize()
        setListener()
    }

    private fun setListener() {
        tv_submit.setOnClickListener { signUp() }
    }

    private fun initialize() {
        iv_close.setOnClickListener { finish() }
    }

    // Fields are trimmed before checking, so input of only spaces counts as empty. The checks run
    // in a fixed order: user name, email, email format, mobile, mobile length, password and then
    // network. The user sees one message at a time.
    private fun signUp() {
        val isInternetAvailable = ConnectionDetector.isConnected(this)
        val userName = et_user_name.text.toString().trim()
        val email = et_email.text.toString().trim()
        val mobileNumber = et_mobile.text.toString().trim()
        val password = et_pass.text.toString().trim()
        // The promo code is never checked, so it may be empty.
        val promoCode = et_promo_code.text.toString().trim()
        if (TextUtils.isEmpty(userName)) {
            showValidationMessage(AppConstant.EMPTY_USER_NAME_ERROR)
        } else if (TextUtils.isEmpty(email)) {
            showValidationMessage(AppConstant.EMPTY_EMAIL_ERROR_MESSAGE)
        } else if (!isEmailValid(email)) {
            showValidationMessage(AppConstant.INVALID_EMAIL_ERROR)
        } else if (TextUtils.isEmpty(mobileNumber)) {
            showValidationMessage(AppConstant.EMPTY_MOBILE_ERROR)
        } else if (mobileNumber.length < 10) {
            showValidationMessage(AppConstant.INVALID_MOBILE_ERROR_MESSAGE)
        } else if (TextUtils.isEmpty(password)) {
            showValidationMessage(AppConstant.EMPTY_PASS_MESSAGE)
        } else if (!isInternetAvailable) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()

            compositeDisposable.add(getRequestInterface()
                    .register("signup", userName, email, mobileNumber, password, promoCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ registerPojo ->
                        hideProgress()
                        if (registerPojo.status == 0) {
                            // The dialog cannot be cancelled, so the screen closes only when the
                            // user taps OK.
                            val builder = AlertDialog.Builder(this)
                            builder.setMessage(registerPojo.message)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok,
                                            { dialog, which ->
                                                finish()
                                            })
                                    .show()
                        } else {
                            showToast(registerPojo.message)
                        }
                    }, { error ->
                        hideProgress()
                        // Any error from the request ends here. The progress bar was hidden first,
                        // so the form can be used again.
                        showToast(getString(R.string.request_failure))
                        println(error)
                    })
            )
        }
    }

    // Maps an AppConstant error code to its string resource and shows it as a toast. A code with
    // no branch here shows nothing. The first-name and last-name codes are not passed in by
    // signUp.
    fun showValidationMessage(errorCode: Int) {

        if (errorCode == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        } else if (errorCode == AppConstant.EMPTY_FIRST_NAME_ERROR) {
            showToast(getString(R.string.empty_first_name))
        } else if (errorCode == AppConstant.EMPTY_LAST_NAME_ERROR) {
            showToast(getString(R.string.empty_last_name))
        } else if (errorCode == AppConstant.EMPTY_USER_NAME_ERROR) {
            showToast(getString(R.string.empty_user_name))
        } else if (errorCode == AppConstant.EMPTY_EMAIL_ERROR_MESSAGE) {
            showToast(getString(R.string.empty_email_error_message))
        } else if (errorCode == AppConstant.INVALID_EMAIL_ERROR) {
            showToast(getString(R.string.invalid_email_error_message))
        } else if (errorCode == AppConstant.EMPTY_MOBILE_ERROR) {
            showToast(getString(R.string.empty_mobile_error_message))
        } else if (errorCode == AppConstant.INVALID_MOBILE_ERROR_MESSAGE) {
            showToast(getString(R.string.invalid_mobile_error_message))
        } else if (errorCode == AppConstant.EMPTY_PASS_MESSAGE) {
            showToast(getString(R.string.empty_password_error_message))
        }
    }

}
