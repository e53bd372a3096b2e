/*
 * Lets a logged-in user change their password: it checks the three fields, compares a hash of the
 * old password with the stored hash, and then sends the change request. The request uses the
 * compositeDisposable and requestInterface it inherits from BaseActivity. On success it shows a
 * confirmation dialog and stores the hash of the new password, so later checks compare against the
 * new value. Each validation failure is turned into a dialog by showValidationMessage.
 */
package com.braberen.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle

import com.braberen.R
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        setupProgressBar(progressbar)
        setHeader("Change Password")
        tv_change_password.setOnClickListener {
            changePassword()
        }
    }

    fun changePassword() {
        val password = getFromPrefs(AppConstant.PASSWORD)
        val userId = getFromPrefs(AppConstant.USER_ID)
        val isConnected = ConnectionDetector.isConnected(this)
        // Trimming means leading and trailing spaces are dropped, both for the checks and in what
        // is sent, so "abc " and "abc" count as the same password.
        val old_password = et_old_password.text.toString().trim()
        val new_password = et_new_password.text.toString().trim()
        val confirm_password = et_confirm_password.text.toString().trim()

        // The checks run in this order, so only the first failure is shown; for example, a wrong
        // old password while offline reports the old-password error, not the connection error.
        if (old_password.isEmpty()) {
            showValidationMessage(AppConstant.EMPTY_OLD_PASSWORD)
        } else if (new_password.isEmpty()) {
            showValidationMessage(AppConstant.EMPTY_NEW_PASSWORD)
        } else if (confirm_password.isEmpty()) {
            showValidationMessage(AppConstant.EMPTY_CONFIRM_PASSWORD)
        } else if (hashPassword(old_password, userId) != password) {
            showValidationMessage(AppConstant.OLD_PASSWORD_PASSWROD_ERROR)
        } else if (new_password != confirm_password) {
            showValidationMessage(AppConstant.NO_MATCH_PASSWROD)
        } else if (!isConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
            compositeDisposable.add(
                    requestInterface.changePass("changePassword", old_password, new_password, userId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ response ->
                                hideProgress()
                                if (response.status == 0) {
                                    val builder = AlertDialog.Builder(this)
                                    builder.setMessage(response.message)
                                    // With cancelable off, the dialog can only be closed with its
                                    // OK button, which dismisses it even though its listener is
                                    // empty.
                                    builder.setCancelable(false)
                                    builder.apply {
                                        setPositiveButton(android.R.string.ok,
                                                DialogInterface.OnClickListener { dialog, id ->
                                                })
                                    }
                                    builder.show()
                                    // Stores the new hash only on status 0, hashed the same way as
                                    // the check above, so the next change compares against the new
                                    // password.
                                    saveIntoPrefs(AppConstant.PASSWORD, hashPassword(new_password, userId))
                                } else {
                                    showToast(response.message)
                                }
                            }, { throwable ->
                                hideProgress()
                                showToast(getString(R.string.request_failure))
                                println(throwable)
                            }))
        }
    }

    // Maps each error code to its message resource; a code that no branch matches shows nothing.
    private fun showValidationMessage(errorCode: Int) {
        when (errorCode) {
            AppConstant.INTERNET_FAILURE -> {
                showBasicDialog(getString(R.string.internet_failure), this)
            }
            AppConstant.EMPTY_OLD_PASSWORD -> {
                showBasicDialog(getString(R.string.empty_old_pass_error_message), this)
            }
            AppConstant.EMPTY_NEW_PASSWORD -> {
                showBasicDialog(getString(R.string.empty_new_pass_error_message), this)
            }
            AppConstant.EMPTY_CONFIRM_PASSWORD -> {
                showBasicDialog(getString(R.string.empty_confirm_pass_error_message), this)
            }
            AppConstant.NO_MATCH_PASSWROD -> {
                showBasicDialog(getString(R.string.no_match_pass_error_message), this)
            }
            AppConstant.OLD_PASSWORD_PASSWROD_ERROR -> {
                showBasicDialog(getString(R.string.old_pass_error_message), this)
            }
        }
    }
}
