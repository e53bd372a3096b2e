/*
 * Base for the app's fragments, bundling one network client, a bag of Rx subscriptions, a progress
 * overlay and typed SharedPreferences helpers. Subclasses call setupProgressBar before
 * showProgress or hideProgress, and add their requests to compositeDisposable, which onDestroyView
 * clears. Each preference helper looks up the AppConstant.PREF_NAME file through the host
 * activity, so it needs the fragment to be attached. Double values are stored as their Long bit
 * pattern and read back the same way.
 */
package com.braberen.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import cn.pedant.SweetAlert.SweetAlertDialog
import com.braberen.util.AppConstant
import com.braberen.util.network.ApiClient
import com.braberen.util.network.RequestInterface
import io.reactivex.disposables.CompositeDisposable

open class BaseFragment : Fragment() {

    lateinit var progressBar: ProgressBar
    private var sharedPreferences: SharedPreferences? = null
    private var TAG: String? = null
    @get:JvmName("requestInterface")
    val requestInterface: RequestInterface
    fun getRequestInterface() = requestInterface
    // The view's requests; disposed with the view, so no callback reaches a destroyed view.
    val compositeDisposable = CompositeDisposable()

    /**
     * Built once per fragment instance from the shared ApiClient, so it is ready before onCreate
     * and subclasses can use it in onCreateView.
     */
    init {
        requestInterface = ApiClient.getClient().create<RequestInterface>(RequestInterface::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are the activity's default preferences; the save and get helpers below use the
        // PREF_NAME file instead.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity())

    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the bag usable, so a view recreated from the back stack
        // can add new requests to it.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    fun setupProgressBar(pb: ProgressBar) {
        this.progressBar = pb
    }

    fun hideProgress() {
        if (progressBar != null) {
            progressBar.visibility = View.GONE
            if (getActivity() != null && getActivity()!!.window != null)
                getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun showProgress() {
        if (progressBar != null) {
            // Resets to the hidden state first, so a repeated call still ends with one visible bar
            // and touches blocked.
            hideProgress()
            progressBar.visibility = View.VISIBLE
            // Touches on the whole activity window stay blocked until hideProgress clears
            // FLAG_NOT_TOUCHABLE, so each showProgress needs a matching hideProgress on every
            // result path.
            getActivity()!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun showToast(message: String) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show()
    }


    fun showBasicDialog(message: String, ctx: Context) {
        val pDialog = SweetAlertDialog(ctx).setTitleText(message)
        pDialog.show()
    }

    fun saveIntoPrefs(key: String, value: String) {
        val editor = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        // commit writes synchronously on the calling thread; the other save helpers do the same.
        editor.commit()
    }

    fun saveIntIntoPrefs(key: String, value: Int) {
        val editor = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun saveDoubleIntoPrefs(key: String, value: Double) {
        val editor = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE).edit()
        // SharedPreferences has no double type, so the bits go in as a Long; getDoubleFromPrefs
        // turns them back with longBitsToDouble, which returns the exact value saved.
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))
        editor.commit()
    }


    fun getFromPrefs(key: String): String {
        val prefs = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        // A missing key yields AppConstant.DEFAULT_VALUE rather than null.
        return prefs.getString(key, AppConstant.DEFAULT_VALUE)!!
    }

    fun getIntFromPrefs(key: String): Int {
        val prefs = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        // A missing key yields 0.
        return prefs.getInt(key, 0)
    }

    fun getDoubleFromPrefs(key: String): Double {
        val prefs = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        // A missing key yields the bits of 0.0, which are 0L, so the result is 0.0.
        return java.lang.Double.longBitsToDouble(prefs.getLong(key, java.lang.Double.doubleToLongBits(0.0)))

    }

    fun saveBooleanIntoPrefs(key: String, value: Boolean) {
        val editor = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME,
                Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getBooleanFromPrefs(key: String): Boolean {
        val prefs = getActivity()!!.getSharedPreferences(AppConstant.PREF_NAME,
                Context.MODE_PRIVATE)
        // A missing key yields false.
        return prefs.getBoolean(key, false)
    }

}
