/*
 * Shared base for the app's screens. Each screen adds itself to AppConstant.ACTIVITIES in onCreate
 * and removes itself in onDestroy, which also clears compositeDisposable so pending requests are
 * dropped. Subclasses must call setupProgressBar before showProgress or hideProgress, and
 * setHeader or setDashboardHeader after setContentView, because these look up views by id. Value
 * helpers read and write the AppConstant.PREF_NAME file, while the permission-asked flags live in
 * the default preferences opened in onCreate. appLogout clears that PREF_NAME file, opens
 * LoginActivity and finishes every tracked screen.
 */
package com.braberen.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import cn.pedant.SweetAlert.SweetAlertDialog

import com.braberen.R
import com.braberen.util.AppConstant
import com.braberen.util.network.ApiClient
import com.braberen.util.network.RequestInterface

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

abstract class BaseActivity : AppCompatActivity() {
    lateinit var TAG: String
    lateinit var header: TextView
    private var sharedPreferences: SharedPreferences? = null
    lateinit var progressBar: ProgressBar
    lateinit var appbar: Toolbar

    val GET_BALANCE_REQUEST_CODE = 1003

    /**
     * The JvmName renames the property's generated getter so it does not clash with the explicit
     * getRequestInterface function just below. Each screen instance builds its own
     * RequestInterface from ApiClient's client.
     */
    @get:JvmName("requestInterface")
    val requestInterface: RequestInterface = ApiClient.getClient().create(RequestInterface::class.java)
    fun getRequestInterface() = requestInterface

    // The screen's requests; disposed when it is destroyed, so no callback reaches a dead screen.
    val compositeDisposable = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // shouldWeAsk reads this with !!, so it throws if called before onCreate has run.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Taken from the runtime class, so each subclass gets its own tag, such as
        // "BidHistoryActivity" for that screen.
        TAG = javaClass.getSimpleName()
        // Tracked until destroyed, so appLogout can finish every open screen.
        AppConstant.ACTIVITIES.add(this)
    }

    override fun onDestroy() {
        // Clearing the disposables here cancels in-flight requests before the views go away, so
        // success and error callbacks never touch a destroyed screen.
        AppConstant.ACTIVITIES.remove(this)
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Installs the toolbar as the action bar and shows the logo and wallet row. The header text is
     * set but hidden, unlike setHeader.
     */
    fun setDashboardHeader(header: String) {
        setSupportActionBar(findViewById(R.id.toolbar))
        val logo = findViewById<ImageView>(R.id.header_logo)
        logo.setVisibility(View.VISIBLE)

        val headerView = findViewById<TextView>(R.id.header)
        headerView.setText(header)
        headerView.setVisibility(View.GONE)

        var ll_wallet = findViewById<LinearLayout>(R.id.ll_wallet)
        ll_wallet.setVisibility(View.VISIBLE)

    }

    fun setupProgressBar(pb: ProgressBar) {
        progressBar = pb
    }

    fun setHeader(header: String) {
        val headerView = findViewById<TextView>(R.id.header)
        headerView.setText(header)
        val back = findViewById<ImageView>(R.id.back)
        // This toggles rather than sets. The back button becomes visible only if it was INVISIBLE
        // or GONE, and a second setHeader call hides it again.
        showHide(back)
        back.setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showBasicDialog(message: String, ctx: Context) {
        SweetAlertDialog(ctx)
                .setTitleText(message)
                .show()
    }

    fun hideProgress() {
        progressBar.setVisibility(View.GONE)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun showProgress() {
        // Clears the flag first, then sets FLAG_NOT_TOUCHABLE so the window ignores touches while
        // loading. Every request path must call hideProgress, or the screen stays untouchable.
        hideProgress()
        progressBar.setVisibility(View.VISIBLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun showHide(view: View) {
        view.setVisibility(if (view.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
    }

    fun isEmailValid(email: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        val pass = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"
        pattern = Pattern.compile(pass, Pattern.CASE_INSENSITIVE)
        matcher = pattern.matcher(email)
        return matcher.matches()
    }

    fun passCombination(pass: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        // The lookaheads require a letter (any case, because of CASE_INSENSITIVE), a digit and one
        // of the listed symbols, and matches() needs at least 6 characters overall. "abc12!"
        // passes; "abc123" fails because it has no symbol.
        val patt = "(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{6,}$"
        pattern = Pattern.compile(patt, Pattern.CASE_INSENSITIVE)
        matcher = pattern.matcher(pass)
        return matcher.matches()
    }

    fun hideSoftKeyboard() {
        // With no focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    fun canMakeSmores(): Boolean {
        // True on API 23 and above, where runtime permissions exist. Below that, hasPermission
        // treats every permission as granted.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
    }

    fun makePostRequestSnack(message: String, size: Int) {
        // The count comes first, so size 3 with "items" shows "3 items". The application context
        // keeps the toast alive after this screen finishes.
        Toast.makeText(getApplicationContext(), size.toString() + " " + message, Toast.LENGTH_SHORT).show()
        finish()
    }

    fun hasPermission(permission: String): Boolean {
        return if (canMakeSmores()) {
            checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    fun shouldWeAsk(permission: String): Boolean {
        // Defaults to true, so a permission that was never marked counts as one to ask for.
        return sharedPreferences!!.getBoolean(permission, true)
    }

    fun markAsAsked(permission: String, sharedPreferences: SharedPreferences) {
        // Writes to the preferences passed in, but shouldWeAsk reads the default ones. Callers
        // must pass those default preferences for the flag to be seen.
        sharedPreferences.edit().putBoolean(permission, false).apply()
    }

    fun clearMarkAsAsked(permission: String) {
        sharedPreferences?.edit()?.putBoolean(permission, true)?.apply()
    }

    fun findUnAskedPermissions(wanted: ArrayList<String>): ArrayList<String> {
        val result = ArrayList<String>()
        for (perm in wanted) {
            if (!hasPermission(perm)) {
                result.add(perm)
            }
        }
        return result
    }

    fun findRejectedPermissions(wanted: ArrayList<String>): ArrayList<String> {
        val result = ArrayList<String>()
        for (perm in wanted) {
            // A permission counts as rejected when it is not granted and was already marked as
            // asked. Below API 23 both lists come back empty, because hasPermission is always true
            // there.
            if (!hasPermission(perm) && !shouldWeAsk(perm)) {
                result.add(perm)
            }
        }
        return result
    }

    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyy/MM/dd", Locale.US)

    fun changeDateFromat(date: String): String {
        // Input in yyyy-MM-dd form becomes the day plus the full month name in the device's
        // default locale. Input in any other form makes parse throw ParseException.
        val sdf_indian = SimpleDateFormat("yyyy-MM-dd")
        val sdf_convert = SimpleDateFormat("dd MMMM")
        return sdf_convert.format(sdf_indian.parse(date))
    }

    fun changeDateTimeFromat(date: String): String {
        val sdf_indian = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val sdf_convert = SimpleDateFormat("dd MMMM, hh:mm a")
        return sdf_convert.format(sdf_indian.parse(date))
    }


    fun getCurrentDate(): String {
        val cal = Calendar.getInstance()
        // Returns only the current month as 1 to 12, because Calendar.MONTH counts from 0.
        return (cal.get(Calendar.MONTH) + 1).toString()
    }

    fun getChangedDate(date: String): String {
        // Expects year-month-day separated by "-", and fewer than three parts throws an index
        // error. The month must be two digits: "07" gives day + " July " + year, while "7" falls
        // through to "".
        val time = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val yr = time[0]
        val pdate = time[1]
        val time1 = time[2]

        if (pdate == "01") {
            return time1 + " " + "Jan" + " " + yr
        } else if (pdate == "02") {
            return time1 + " " + "Feb" + " " + yr
        } else if (pdate == "03") {
            return time1 + " " + "March" + " " + yr
        } else if (pdate == "04") {
            return time1 + " " + "April" + " " + yr
        } else if (pdate == "05") {
            return time1 + " " + "May" + " " + yr
        } else if (pdate == "06") {
            return time1 + " " + "June" + " " + yr
        } else if (pdate == "07") {
            return time1 + " " + "July" + " " + yr
        } else if (pdate == "08") {
            return time1 + " " + "August" + " " + yr
        } else if (pdate == "09") {
            return time1 + " " + "Sep" + " " + yr
        } else if (pdate == "10") {
            return time1 + " " + "Oct" + " " + yr
        } else if (pdate == "11") {
            return time1 + " " + "Nov" + " " + yr
        } else if (pdate == "12") {
            return time1 + " " + "Dec" + " " + yr
        }
        return ""
    }

    fun saveIntoPrefs(key: String, value: String) {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit()
    }

    fun saveIntIntoPrefs(key: String, value: Int) {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    // Doubles are stored as their raw long bits
    fun saveDoubleIntoPrefs(key: String, value: Double) {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))
        editor.commit()
    }

    fun getFromPrefs(key: String): String {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        // A missing key returns AppConstant.DEFAULT_VALUE.
        return sharedPreferences.getString(key, AppConstant.DEFAULT_VALUE)!!
    }

    fun getIntFromPrefs(key: String): Int {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getInt(key, 0)
    }

    fun getDoubleFromPrefs(key: String): Double {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        // The default is the bit pattern of 0.0, so a missing key reads back as 0.0.
        return java.lang.Double.longBitsToDouble(sharedPreferences.getLong(key, java.lang.Double.doubleToLongBits(0.0)))
    }


    fun saveBooleanIntoPrefs(key: String, value: Boolean) {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getBooleanFromPrefs(key: String): Boolean {
        val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(key, false)
    }


    val androidId: String
        get() = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)


    fun appLogout() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage(resources.getString(R.string.applogout))
        // Clears only the PREF_NAME file, so the permission-asked flags in the default preferences
        // survive logout. LoginActivity is started before the tracked screens are finished, so the
        // app is left with a screen to show.
        alertDialogBuilder.setPositiveButton("Yes") { dialogInterface, i ->

            val sharedPreferences = getSharedPreferences(AppConstant.PREF_NAME, MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.clear()
            editor.commit()
            val it = Intent(this, LoginActivity::class.java)
            startActivity(it)
            // finish() only schedules destruction, so onDestroy's removal from ACTIVITIES runs
            // after this loop and does not shift indices during it.
            for (i in 0 until AppConstant.ACTIVITIES.size) {
                if (AppConstant.ACTIVITIES.get(i) != null) {
                    AppConstant.ACTIVITIES.get(i).finish()
                }
            }
            finish()
        }
        alertDialogBuilder.setNegativeButton("No") { dialogInterface, i ->

            dialogInterface.cancel()
        }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    companion object {
        /** The stored form of a password: a PBKDF2 hash salted with the member id, never the password itself. */
        fun hashPassword(password: String, memberId: String): String {
            // Uses 10000 iterations and a 256-bit key, so the same password and member id always
            // give the same string. Checking a password means recomputing it and comparing.
            // NO_WRAP keeps newlines out of the encoded result.
            val spec = PBEKeySpec(password.toCharArray(), ("braberen:" + memberId).toByteArray(), 10000, 256)
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, Base64.NO_WRAP)
        }
    }
}
