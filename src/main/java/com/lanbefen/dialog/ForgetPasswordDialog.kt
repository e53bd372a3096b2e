/*
 * Shows a dialog where the user enters a mobile number to ask for a forgotten password. Tapping
 * send trims the input and checks, in order, that it is not empty, that it has at least ten
 * characters and that the device is online, and shows a toast for the first check that fails. When
 * all checks pass, it shows progress and puts the method name and the number into a JSON object.
 * It then reads both back as the arguments of requestInterface.forgotPassword. The call runs on
 * the io scheduler and its result is observed on the main thread, where progress is hidden and the
 * reply's message is shown as a toast.
 */
package com.lanbefen.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.braberen.R
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.google.android.material.textfield.TextInputEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class ForgetPasswordDialog : BaseDialogView() {
    private val TAG = "ViewReceiptDialog"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialogue_forget_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            var isInternetConnected = ConnectionDetector.isConnected(activity!!)
            var et_mobile = requireView().findViewById<TextInputEditText>(R.id.et_mobile)
            var mobile: String = et_mobile.text.toString().trim()
            // The order matters: an empty field gets the empty-number message even when offline,
            // and "12345" (5 characters) gets the invalid message before connectivity is checked.
            if (mobile.isEmpty()) showValidationMessage(AppConstant.EMPTY_EMAIL_ERROR)
            else if (mobile.length < 10) {
                showValidationMessage(AppConstant.INVALID_EMAIL_ERROR)
            } else if (!isInternetConnected) showValidationMessage(AppConstant.INTERNET_FAILURE)
            else {
                showProgress()
                val json = JSONObject()
                try {
                    json.put("MethodName", "GetForgotPassword")
                    json.put("UserID", mobile)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Both values are read back from the JSON object just built, so the request sends
                // exactly the trimmed input and the fixed method name.
                CompositeDisposable().add(requestInterface.forgotPassword(json.getString("MethodName"), json.getString("UserID"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ pojo ->
                        hideProgress()
                        showToast(pojo.message)
                    }, { throwable ->
                        hideProgress()
                        // On failure, progress is hidden and the throwable is only printed, so the
                        // user sees no message.
                        println(throwable)
                    }))
            }

        }
    }

    /**
     * Uses TAG as the fragment tag for this dialog.
     */
    internal fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager, TAG)
    }

    fun showToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Maps each known error code to a string-resource toast, and an unknown code shows nothing.
     */
    fun showValidationMessage(errorCode: Int) {
        if (errorCode == AppConstant.EMPTY_EMAIL_ERROR) Toast.makeText(
            activity,
            getString(R.string.empty_mobile_error_message),
            Toast.LENGTH_LONG
        ).show()
        else if (errorCode == AppConstant.INVALID_EMAIL_ERROR) Toast.makeText(
            activity,
            getString(R.string.invalid_mobile_error_message),
            Toast.LENGTH_LONG
        ).show()
        else if (errorCode == AppConstant.INTERNET_FAILURE) Toast.makeText(
            activity,
            getString(R.string.internet_failure),
            Toast.LENGTH_LONG
        ).show()
    }
    val FORGET_PASSWORD_REQUEST_CODE = 1002

    companion object {
        fun newInstance(): ForgetPasswordDialog {
            return ForgetPasswordDialog()
        }
    }
}
