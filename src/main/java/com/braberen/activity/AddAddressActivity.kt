/*
 * Shows a form for entering a new delivery address and hands the result back to the screen that
 * opened it. onCreate builds the layout and wires the save button. Tapping save runs saveAddress,
 * which reads every field and checks the network and then each field in a fixed order. The first
 * failure is turned into a toast by showValidationMessage. When every check passes, the fields are
 * packed into an AddressPojo, returned as an extra with RESULT_OK, and the activity closes.
 */
package com.braberen.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.braberen.R
import com.braberen.pojo.AddressPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.google.android.material.textfield.TextInputEditText

class AddAddressActivity : BaseActivity() {

    var stateName: String = ""
    var districtName: String = ""
    private val STATE_REQUEST_CODE = 1001
    private val DISTRICT_REQUEST_CODE = 1002

    companion object {
        /**
         * Extra key under which saveAddress stores the AddressPojo in the result Intent; the
         * receiving screen must read it back with this same key.
         */
        val EXTRA_ADD_ADDRESS: String = "add_address"
    }

    /**
     * setContentView must run before the findViewById calls in setupProgressBar and setListener,
     * or those lookups would find no views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        setupProgressBar(findViewById<ProgressBar>(R.id.progressbar))
        setHeader("Add a new address")
        setListener()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            saveAddress()
        }
    }

    /**
     * All fields are read and trimmed before any check, so a field holding only spaces counts as
     * empty. The network check comes first, so an offline user sees only the internet message even
     * when fields are blank. Only the first failing rule shows a toast. address2 is never checked
     * and may be empty.
     */
    private fun saveAddress() {
        val userId: String = getFromPrefs(AppConstant.USER_ID)
        val isNetworkConnected: Boolean = ConnectionDetector.isConnected(this)
        val username: String = findViewById<TextInputEditText>(R.id.et_name).text.toString().trim()
        val mobile: String = findViewById<TextInputEditText>(R.id.et_mobile).text.toString().trim()
        val email: String = findViewById<TextInputEditText>(R.id.et_email).text.toString().trim()
        val state: String = findViewById<TextInputEditText>(R.id.et_state).text.toString().trim()
        val district: String = findViewById<TextInputEditText>(R.id.et_district).text.toString().trim()
        val city: String = findViewById<TextInputEditText>(R.id.et_city).text.toString().trim()
        val address1: String = findViewById<TextInputEditText>(R.id.et_address1).text.toString().trim()
        val address2: String = findViewById<TextInputEditText>(R.id.et_address2).text.toString().trim()
        val zip: String = findViewById<TextInputEditText>(R.id.et_pincode).text.toString().trim()

        if (!isNetworkConnected) {
           showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else if (TextUtils.isEmpty(username)) {
            showValidationMessage(AppConstant.EMPTY_FIRST_NAME_ERROR)

        } else if (TextUtils.isEmpty(mobile)){
            showValidationMessage(AppConstant.EMPTY_MOBILE_ERROR)

        }else if (mobile.length < 10){
            showValidationMessage(AppConstant.INVALID_MOBILE_ERROR_MESSAGE)

        }else if (TextUtils.isEmpty(email)){
            showValidationMessage(AppConstant.EMPTY_EMAIL_ERROR)

        }else if (TextUtils.isEmpty(state)){
            showValidationMessage(AppConstant.EMPTY_STATE_ERROR)

        }else if (TextUtils.isEmpty(district)){
            showValidationMessage(AppConstant.EMPTY_DISTRICT_ERROR)

        }else if (TextUtils.isEmpty(city)){
            showValidationMessage(AppConstant.EMPTY_CITY_ERROR)

        } else if (TextUtils.isEmpty(address1)) {
            showValidationMessage(AppConstant.EMPTY_ADDRESS1_ERROR)

        } else if (TextUtils.isEmpty(zip)) {
            showValidationMessage(AppConstant.EMPTY_ZIP_ERROR)

        } else {
            // The empty Intent serves only as the carrier for the result extra.
            val intent = Intent()
            // The country is fixed to "India", the first and last arguments are empty and the
            // number argument is 0.
            val addAddress = AddressPojo("", userId, email, username, city, state, zip, mobile, "India", address1, address2, district, 0, "")
            // putExtra accepts the pojo only as a Parcelable or Serializable, so AddressPojo must
            // stay one of those.
            intent.putExtra(EXTRA_ADD_ADDRESS, addAddress)
            // The result is set before finish so the caller receives it. On any validation failure
            // this branch is skipped, and the activity stays open with no result set.
            setResult(Activity.RESULT_OK, intent)
            finish()

        }
    }

    /**
     * Maps each validation code to a string resource and shows it as a toast. A code that matches
     * no branch shows nothing.
     */
    private fun showValidationMessage(errorCode: Int) {
        if(errorCode == AppConstant.INTERNET_FAILURE){
            showToast(getString(R.string.internet_failure))
        } else if(errorCode == AppConstant.EMPTY_FIRST_NAME_ERROR){
            showToast(getString(R.string.empty_user_name))
        } else if(errorCode == AppConstant.EMPTY_EMAIL_ERROR){
            showToast(getString(R.string.empty_email_error_message))
        } else if(errorCode == AppConstant.EMPTY_MOBILE_ERROR){
            showToast(getString(R.string.empty_mobile_error_message))
        }else if(errorCode == AppConstant.INVALID_MOBILE_ERROR_MESSAGE){
            showToast(getString(R.string.invalid_mobile_error_message))
        }else if(errorCode == AppConstant.EMPTY_STATE_ERROR){
            showToast(getString(R.string.empty_state_error_message))
        }else if(errorCode == AppConstant.EMPTY_DISTRICT_ERROR){
            showToast(getString(R.string.empty_district_error_message))
        }else if(errorCode == AppConstant.EMPTY_CITY_ERROR){
            showToast(getString(R.string.empty_city_error_message))

        }else if(errorCode == AppConstant.EMPTY_ADDRESS1_ERROR){
            showToast(getString(R.string.empty_address1_error_message))
        }else if(errorCode == AppConstant.EMPTY_ZIP_ERROR){
            showToast(getString(R.string.empty_zip_error_message))
        }

    }

}
