/*
 * Shows a profile and delivery-address form. The name, mobile and email fields are filled from
 * preferences, and the saved address is fetched from the server to fill the address fields.
 * onCreate sets the layout and progress bar, then initialize starts the address fetch, and only
 * then is the update button wired. Both network calls go through requestInterface: they run on an
 * IO thread, deliver results on the main thread, and are kept in compositeDisposable.
 * updateProfile checks required fields in a fixed order, and getAddress copies each non-null
 * returned field into both preferences and the form.
 */
package com.braberen.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils

import com.braberen.R
import com.braberen.pojo.AddressPojo
import com.braberen.pojo.BasePojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : BaseActivity() {

    val DATEPICKER_TAG: String = "datepicker"
    var gender = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // The progress bar is set up before initialize runs, because initialize calls getAddress,
        // which calls showProgress straight away.
        setupProgressBar(progressbar)
        initialize()
        // The click listener is attached after the address request has started, so the update
        // button can be tapped while that fetch is still pending.
        setListener()
    }

    private fun setListener() {
        tv_update.setOnClickListener {
            updateProfile()
        }

    }

    private fun initialize() {
        setHeader("My Profile / Delivery Information")
        // Only these three fields come from preferences; the address fields stay as laid out until
        // the getAddress response arrives.
        et_user_name.setText(getFromPrefs(AppConstant.USER_NAME))
        et_mobile.setText(getFromPrefs(AppConstant.MOBILE))
        et_email.setText(getFromPrefs(AppConstant.EMAIL))

        // getAddress returns at once; the fields are filled later, on the main thread, when the
        // response comes back.
        getAddress()
    }

    private fun updateProfile() {
        val mContext = this@ProfileActivity
        val isConnected = ConnectionDetector.isConnected(mContext)
        val userId = getFromPrefs(AppConstant.USER_ID)
        val userName = et_user_name.text.toString().trim()
        val userEmail = et_email.text.toString().trim()
        val mobile = et_mobile.text.toString().trim()
        // These are vars because an empty contact name or number is replaced by the account values
        // just below, so the request never sends them empty.
        var contactPerson = et_contact_person.text.toString().trim()
        var contactMobile = et_contact_person_mobile_number.text.toString().trim()

        val localArea = et_local_area.text.toString().trim()
        val address = et_address.text.toString().trim()
        val city = et_city.text.toString().trim()
        val district = et_district.text.toString().trim()
        val state = et_state.text.toString().trim()
        val pincode = et_pincode.text.toString().trim()

        // The country is fixed and not read from the form, so every address is sent with this
        // value.
        val country = "india"
        // Without a separate contact, the account holder's name and number are used
        if(contactPerson.equals(""))
        {
            contactPerson = userName
        }
        if(contactMobile.equals(""))
        {
            contactMobile = mobile
        }

        when {
            // The branches are tried top to bottom, and only the first empty field gets a dialog.
            // For example, if email and city are both empty, only the email dialog appears. Local
            // area and the two contact fields are never checked here, so local area may be sent
            // empty.
            TextUtils.isEmpty(userName) -> {
                showBasicDialog(resources.getString(R.string.empty_user_name), mContext)
            }
            TextUtils.isEmpty(userEmail) -> {
                showBasicDialog(resources.getString(R.string.empty_email_error_message), mContext)
            }
            TextUtils.isEmpty(mobile) -> {
                showBasicDialog(resources.getString(R.string.empty_mobile_error_message), mContext)
            }
            TextUtils.isEmpty(address) -> {
                showBasicDialog(resources.getString(R.string.empty_address_error_message), mContext)
            }
            TextUtils.isEmpty(city) -> {
                showBasicDialog(resources.getString(R.string.empty_city_error_message), mContext)
            }
            TextUtils.isEmpty(district) -> {
                showBasicDialog(resources.getString(R.string.empty_district_error_message), mContext)
            }
            TextUtils.isEmpty(state) -> {
                showBasicDialog(resources.getString(R.string.empty_state_error_message), mContext)
            }
            TextUtils.isEmpty(pincode) -> {
                showBasicDialog(resources.getString(R.string.empty_pincode_error_message), mContext)
            }
            // Connectivity is checked only after every required field passes. An offline user with
            // an empty city therefore sees the city dialog, not the internet message.
            !isConnected -> showValidationMessage(AppConstant.INTERNET_FAILURE)
            else -> {
                // Progress is shown before subscribing, and both the success and failure consumers
                // hide it.
                showProgress()
                // The arguments are positional: the action string, then contact person, email,
                // contact mobile, country, city, pincode, state, local area, address, user id and
                // district. Reordering them changes which value goes where. subscribeOn puts the
                // request on the IO scheduler wherever it sits in the chain, and observeOn
                // delivers both callbacks on the main thread.
                compositeDisposable.add(
                    requestInterface.addAddress("addadress", contactPerson, userEmail, contactMobile, country, city, pincode, state,localArea,address,userId,district)
                        ?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.io())
                        ?.subscribe(
                            object : io.reactivex.functions.Consumer<BasePojo> {
                                @Throws(Exception::class)
                                override fun accept(@NonNull value: BasePojo) {
                                    hideProgress()
                                    val status = value.status
                                    // A status of 0 shows the server message in a dialog that
                                    // cannot be cancelled and must be closed with OK. Any other
                                    // status shows the message as a toast.
                                    if (status == 0) {
                                        // The OK handler is empty, so tapping it only dismisses
                                        // the dialog; the screen stays open either way.
                                        AlertDialog.Builder(this@ProfileActivity).setMessage(value.message)
                                                .setCancelable(false).setPositiveButton(
                                                    android.R.string.ok
                                                ) { dialog, which -> }.show()
                                    } else {
                                        showToast(value.message)
                                    }
                                }
                            },
                            object : io.reactivex.functions.Consumer<Throwable> {
                                @Throws(Exception::class)
                                override fun accept(@NonNull value: Throwable?) {
                                    // Hiding the progress here keeps a failed request from leaving
                                    // the spinner up; the user is told it failed.
                                    hideProgress()
                                    // The toast uses a fixed failure string, not the throwable's
                                    // text. println writes the throwable to standard output.
                                    showToast(getString(R.string.request_failure))
                                    println(value)
                                }
                            }
                        )!!
                )
            }
        }
    }

    // When offline, this only shows a toast, and the form keeps the preference values set in
    // initialize.
    fun getAddress() {
        val userId = getFromPrefs(AppConstant.USER_ID)
        val mContext = this@ProfileActivity
        val isConnected = ConnectionDetector.isConnected(mContext)
        when {
            !isConnected -> showValidationMessage(AppConstant.INTERNET_FAILURE)
            else -> {
                showProgress()
                compositeDisposable.add(
                    requestInterface.getaddress("getaddress",userId)
                        ?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.io())
                        ?.subscribe(
                            object : io.reactivex.functions.Consumer<AddressPojo> {
                                @Throws(Exception::class)
                                override fun accept(@NonNull value: AddressPojo) {
                                    hideProgress()
                                    val status = value.status
                                    // Each field is applied only when it is non-null. A null
                                    // leaves both the stored preference and the form field
                                    // untouched, while an empty string still overwrites them.
                                    if (status == 0) {
                                        val userFullName = value.userFullName
                                        if (userFullName != null) {
                                            // The returned full name fills the contact person
                                            // field under CONTACT_NAME; the user name field set
                                            // from USER_NAME is not touched.
                                            saveIntoPrefs(AppConstant.CONTACT_NAME, userFullName)
                                            et_contact_person.setText(userFullName)
                                        }
                                        val userPhone = value.userPhone
                                        if (userPhone != null) {
                                            // The phone likewise fills the contact mobile field,
                                            // so updateProfile sends it as contactMobile unless
                                            // the user clears it.
                                            saveIntoPrefs(AppConstant.CONTACT_MOBILE, userPhone)
                                            et_contact_person_mobile_number.setText(userPhone)
                                        }
                                        val userEmail = value.userEmail
                                        if (userEmail != null) {
                                            // The email is stored under CONTACT_EMAIL only;
                                            // et_email keeps the value from the EMAIL preference.
                                            saveIntoPrefs(AppConstant.CONTACT_EMAIL, userEmail)
                                        }
                                        val userCity = value.userCity
                                        if (userCity != null) {
                                            saveIntoPrefs(AppConstant.CITY_NAME, userCity)
                                            et_city.setText(userCity)
                                        }
                                        val userDistrict = value.district
                                        if (userDistrict != null) {
                                            saveIntoPrefs(AppConstant.DISTRICT_NAME, userDistrict)
                                            et_district.setText(userDistrict)
                                        }
                                        val userState = value.userState
                                        if (userState != null) {
                                            saveIntoPrefs(AppConstant.STATE_NAME, userState)
                                            et_state.setText(userState)
                                        }
                                        val userZip = value.userZip
                                        if (userZip != null) {
                                            saveIntoPrefs(AppConstant.PINCODE, userZip)
                                            et_pincode.setText(userZip)
                                        }
                                        val userAddress = value.userAddress
                                        // userAddress goes to the local-area field and
                                        // userAddress2 goes to the address field; updateProfile
                                        // sends them back in that same pairing.
                                        if (userAddress != null) {
                                            saveIntoPrefs(AppConstant.ADDRESS, userAddress)
                                            et_local_area.setText(userAddress)
                                        }
                                        val userAddress2 = value.userAddress2
                                        if (userAddress2 != null) {
                                            saveIntoPrefs(AppConstant.ADDRESS2, userAddress2)
                                            et_address.setText(userAddress2)
                                        }

                                    } else {
                                        // With a non-zero status, only the server message is
                                        // shown; no field or preference changes.
                                        showToast(value.message)
                                    }

                                }
                            },
                            object : io.reactivex.functions.Consumer<Throwable> {
                                @Throws(Exception::class)
                                override fun accept(@NonNull value: Throwable?) {
                                    // On failure, the progress is hidden and the error is printed,
                                    // with nothing shown to the user. The form keeps its earlier
                                    // values.
                                    hideProgress()
                                    println(value)

                                }
                            }
                        )!!
                )
            }
        }
    }

    // Maps an error code to a toast. The first matching branch wins, and a code with no branch
    // shows nothing. Within this class, only INTERNET_FAILURE is passed in.
    fun showValidationMessage(error: Int) {


        if (error == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        } else if (error == AppConstant.EMPTY_FIRST_NAME_ERROR) {
            showToast(getString(R.string.empty_first_name))
        } else if (error == AppConstant.EMPTY_LAST_NAME_ERROR) {
            showToast(getString(R.string.empty_last_name))
        }  else if (error == AppConstant.EMPTY_USER_NAME_ERROR)
        {
            showToast(getString(R.string.empty_user_name))
        }else if (error == AppConstant.EMPTY_EMAIL_ERROR_MESSAGE) {
            showToast(getString(R.string.empty_email_error_message))
        } else if (error == AppConstant.INVALID_EMAIL_ERROR) {
            showToast(getString(R.string.invalid_email_error_message))
        } else if (error == AppConstant.EMPTY_MOBILE_ERROR) {
            showToast(getString(R.string.empty_mobile_error_message))
        } else if (error == AppConstant.INVALID_MOBILE_ERROR_MESSAGE) {
            showToast(getString(R.string.invalid_mobile_error_message))
        } else if (error == AppConstant.EMPTY_PASS_MESSAGE) {
            showToast(getString(R.string.invalid_mobile_error_message))
        } else if (error == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        }
    }


}
