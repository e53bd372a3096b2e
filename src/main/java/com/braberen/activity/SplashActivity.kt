/*
 * Shows a splash screen, compares the installed version name with the one on the store page, and
 * then routes the user. forceUpdate reads the installed version and starts ForceUpdateAsync. Its
 * doInBackground fetches and parses the page off the main thread and stores the result in
 * latestVersion. onPostExecute then runs on the main thread and either shows the update dialog or
 * calls navigateToHome, which waits three seconds and opens the login or main screen depending on
 * the saved user id.
 */
package com.braberen.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.braberen.R
import com.braberen.util.AppConstant
import org.json.JSONObject
import org.jsoup.Jsoup
import java.io.IOException

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        initialize()
    }

    private fun initialize() {
        forceUpdate()
    }

    fun navigateToHome() {
        // The delay is 3000 ms. The activity finishes after starting the next screen, so Back does
        // not return to the splash.
        Handler().postDelayed({
            val userId = getFromPrefs(AppConstant.USER_ID)
            // An empty stored user id routes to LoginActivity, and any other value routes to
            // MainActivity.
            if (userId == "") {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }, 3000)
    }

    fun forceUpdate() {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val currentVersion = packageInfo!!.versionName
        ForceUpdateAsync(currentVersion, this).execute()
    }

    inner class ForceUpdateAsync(private val currentVersion: String, val context: Context) : AsyncTask<String, String, JSONObject>() {

        /**
         * Written on the background thread in doInBackground and read in onPostExecute. AsyncTask
         * runs these one after the other, so this field carries the result between them.
         */
        private var latestVersion: String? = null

        // Reads the published version name from the store page; the system property
        // "braberen.store.url" sets its address.
        override fun doInBackground(vararg params: String): JSONObject {
            try {
                // latestVersion stays null when the request fails or the selector matches nothing.
                latestVersion = Jsoup.connect(System.getProperty("braberen.store.url", "https://play.google.com/store/apps/details?id=") + context.packageName + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        ?.ownText()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // The returned object is empty and only signals completion. The actual result is held
            // in latestVersion.
            return JSONObject()
        }

        override fun onPostExecute(jsonObject: JSONObject) {
            // When latestVersion is null the store could not be read, so the splash moves on as
            // if the version were current.
            if (latestVersion != null) {
                // Compared as text, ignoring case. Installed "1.2" against published "1.3" shows
                // the dialog, while "1.2" against "1.2" goes home. Any difference counts, so an
                // older store version also triggers the dialog.
                if (!currentVersion.equals(latestVersion!!, ignoreCase = true)) {
                    if (context !is LoginActivity)
                        showForceUpdateDialog()
                } else {
                    navigateToHome()
                }
            } else navigateToHome()
            super.onPostExecute(jsonObject)
        }

        fun showForceUpdateDialog() {
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setTitle("Update")
            alertDialogBuilder.setCancelable(false)
            // Both buttons finish the splash activity. This one first opens the store listing
            // through a market link.
            alertDialogBuilder.setPositiveButton("UPDATE NOW") { dialog, which ->
                dialog.dismiss()
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
                finish()
            }
            alertDialogBuilder.setNegativeButton("REMIND ME LATER") { dialog, which ->
                dialog.dismiss()
                finish()
            }
            alertDialogBuilder.setMessage("A new version of the app is available! \nDo you want to update it now?")
            alertDialogBuilder.show()
        }
    }
}
