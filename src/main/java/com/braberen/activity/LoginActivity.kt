/*
 * Signs a user in with email and password, stores their profile locally, then opens the main
 * screen. On creation it asks Firebase for a push token in the background and keeps it in
 * refreshedToken. A successful login sends that token to the server only if it arrived before the
 * response. Each network call checks connectivity first, runs on the io scheduler and reports back
 * on the main thread, and input or network problems go through one code-to-toast mapping. The
 * buttons also open a forgot-password dialog and the register screen.
 */
package com.braberen.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import com.braberen.R
import com.braberen.pojo.BasePojo
import com.braberen.pojo.LoginData
import com.braberen.pojo.LoginPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.lanbefen.dialog.ForgetPasswordDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    // Taken from the activity's fragment manager at construction and used to show the
    // forgot-password dialog.
    private var fragmentManager: FragmentManager = supportFragmentManager
    // Request code passed along with the phone-state permission request.
    private var MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: Int = 0
    // Stays empty until the Firebase callback succeeds; while it is empty, login skips the token
    // upload.
    var refreshedToken = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        initialize()
        setListener()
    }

    private fun initialize() {

        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    // On failure the token stays empty and login still works, just without sending
                    // it.
                    if (!task.isSuccessful) {
                        Log.w(
                            "MyFirebaseIdService",
                            "getInstanceId failed",
                            task.exception
                        )
                        return
                    }

                    // Get new Instance ID token
                    refreshedToken = task.result!!.token
                    Log.d(
                        "MyFirebaseIdService",
                        "Refreshed token received"
                    )
                }
            })
    }

    private fun setListener() {
        tv_server_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                doLogin()
            }
        })

        tv_forgot_password.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When newInstance returns null, the click does nothing.
                val forgetPasswordDialog = ForgetPasswordDialog.newInstance()
                if (forgetPasswordDialog != null) {
                    forgetPasswordDialog.show(fragmentManager)
                }
            }
        })

        tv_register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
            }
        })
    }

    // The dialog cannot be cancelled, so it closes only through its positive button, which
    // requests READ_PHONE_STATE with the request code above.
    private fun showPermissionAlert(msg: String) {
        AlertDialog.Builder(this)
            .setTitle("Permission Request")
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(
                android.R.string.yes,
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        ActivityCompat.requestPermissions(
                            this@LoginActivity,
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE
                        )
                    }
                })
            .show()
    }

    // Checks run in order (empty email, empty password, then connectivity) and only the first
    // failing one is reported. Both fields are trimmed, so whitespace-only input counts as empty.
    fun doLogin() {
        val isConnected: Boolean = ConnectionDetector.isConnected(this)
        val email = et_email.text.toString().trim()
        val password = et_password.text.toString().trim()
        androidId
        if (email.isEmpty()) {
            showValidationMessage(AppConstant.EMPTY_EMAIL_ERROR)
        } else if (password.isEmpty()) {
            showValidationMessage(AppConstant.EMPTY_PASSWORD_ERROR)
        } else if (!isConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
            // The subscription is held in a CompositeDisposable created for this call.
            val disposable = CompositeDisposable()
            disposable.add(
                getRequestInterface().getLogin("login", email, password)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : io.reactivex.functions.Consumer<LoginPojo> {
                        override fun accept(responseData: LoginPojo?) {
                            hideProgress()
                            // Status 0 means success: the token upload is started without waiting
                            // for it, then the profile is saved and the screen is switched.
                            if (responseData?.status == 0) {
                                if (refreshedToken != "")
                                    // The !! throws if the response has no memberID.
                                    sendTokenToServer(responseData.user.memberID!!)
                                updateUserInSharedPref(responseData.user)

                            } else {
                                // A nonzero status shows the server's own message.
                                showToast(responseData?.message!!)
                            }

                        }
                    },

                        object : io.reactivex.functions.Consumer<Throwable> {
                            // Failures of the request itself clear the progress, show a generic
                            // failure toast and print the throwable.
                            override fun accept(responseData: Throwable?) {
                                hideProgress()
                                showToast(getString(R.string.request_failure))
                                println(responseData)
                            }
                        })
            )
        }
    }

    // Nothing waits on this call. A success response is ignored and a failure only clears the
    // progress indicator; when offline it shows the connectivity toast and sends nothing.
    fun sendTokenToServer(memberID: String) {
        val isConnected: Boolean = ConnectionDetector.isConnected(this)
        if (!isConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            val disposable = CompositeDisposable()
            disposable.add(
                getRequestInterface().sendToken("push_notifications", memberID, refreshedToken)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : io.reactivex.functions.Consumer<BasePojo> {
                        override fun accept(responseData: BasePojo?) {
                        }
                    },

                        object : io.reactivex.functions.Consumer<Throwable> {
                            override fun accept(responseData: Throwable?) {
                                hideProgress()
                            }
                        })
            )
        }
    }

    // Each field is asserted with !!, so a missing field throws before the later fields are saved
    // and before navigation. The password is stored as the hashPassword result of the password and
    // memberID, not as entered. Finishing removes the login screen from the back stack.
    private fun updateUserInSharedPref(loginResponse: LoginData?) {
        saveIntoPrefs(AppConstant.USER_ID, loginResponse?.memberID!!)
        saveIntoPrefs(AppConstant.USER_NAME, loginResponse?.username!!)
        saveIntoPrefs(AppConstant.EMAIL, loginResponse?.email!!)
        saveIntoPrefs(AppConstant.MOBILE, loginResponse?.mobile!!)
        saveIntoPrefs(AppConstant.PASSWORD, hashPassword(loginResponse?.password!!, loginResponse.memberID!!))
        saveIntoPrefs(AppConstant.REFERRAL_CODE, loginResponse?.referralcode!!)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


    // Codes not listed produce no toast, and the email codes show the strings named for mobile
    // input.
    fun showValidationMessage(errorCode: Int) {

        when (errorCode) {
            AppConstant.INTERNET_FAILURE -> showToast(getString(R.string.internet_failure))
            AppConstant.EMPTY_EMAIL_ERROR -> showToast(getString(R.string.empty_mobile_error_message))
            AppConstant.INVALID_EMAIL_ERROR -> showToast(getString(R.string.invalid_mobile_error_message))
            AppConstant.EMPTY_PASSWORD_ERROR -> showToast(getString(R.string.empty_password_error_message))
        }
    }


}
