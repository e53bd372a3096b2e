/*
 * Runs the main screen, where a bottom bar swaps fragments into one container and a side drawer
 * opens other activities or loads a fragment. initialize wires the drawer toggle and fills the
 * drawer header from stored preferences. It then selects the home tab, which triggers the bottom
 * listener and loads the first fragment. On each resume a bids request is sent and the wallet
 * balance is fetched. Both requests run on the io scheduler and are handled on the main thread,
 * where the balance is written into the wallet text and preferences.
 */
package com.braberen.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.braberen.R
import com.braberen.fragment.ActiveBidsFragment
import com.braberen.fragment.CartFragment
import com.braberen.fragment.CategoryFragment
import com.braberen.fragment.HomeFragment
import com.braberen.fragment.WinnerFragment
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; while it is
     * true, the next back press finishes the activity.
     */
    var doubleBackToExitPressedOnce = false
    var mNotifyItemCount = 3
    lateinit var textNotifyItemCount: TextView
    lateinit var textWalletItemCount: TextView

    /**
     * Each tab builds a new fragment instance for loadFragment; returning true marks the tab as
     * selected, while an id not listed returns false and the selection is not shown.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                loadFragment(HomeFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_cat -> {
                loadFragment(CategoryFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_activate -> {
                loadFragment(ActiveBidsFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_award -> {
                loadFragment(WinnerFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_cart -> {
                loadFragment(CartFragment())
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initialize()
    }


    private fun initialize() {
        val title = resources.getString(R.string.app_name)
        setDashboardHeader(title)
        // Once registered as a drawer listener and synced, the toggle's toolbar icon opens the
        // drawer and follows whether it is open.
        val toggle = object : ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawer_layout),
            findViewById<Toolbar>(R.id.toolbar),
            R.string.drawer_open,
            R.string.drawer_close
        ) {}
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        toggle.isDrawerIndicatorEnabled = true
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        // The drawer's first header view shows "Hi " followed by the stored user name, with the
        // stored mobile number below it.
        val headerview = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        headerview.findViewById<TextView>(R.id.drawer_username).text =
            "Hi " + getFromPrefs(AppConstant.USER_NAME)
        headerview.findViewById<TextView>(R.id.drawer_username_full).text =
            getFromPrefs(AppConstant.MOBILE)

        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        findViewById<TextView>(R.id.tv_wallet).setOnClickListener { startActivity(Intent(this, MyWalletActivity::class.java)) }

        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Selecting the item runs the listener attached just above, which loads HomeFragment; with
        // these two lines swapped, no fragment would be loaded at start.
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
    }

    /**
     * Most items open an activity, but product confirmation loads CartFragment into the tab
     * container without changing the selected tab. The drawer is closed and true is returned for
     * every id, including ids not listed.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.drawer_menu_contact_us -> startActivity(
                Intent(this, SupportActivity::class.java)
            )
            R.id.drawer_menu_logout -> appLogout()
            R.id.nav_bid_history -> startActivity(
                Intent(this, BidHistoryActivity::class.java)
            )
            R.id.nav_change_pass -> startActivity(
                Intent(this, ChangePasswordActivity::class.java)
            )
            R.id.nav_my_profile -> startActivity(
                Intent(this, ProfileActivity::class.java)
            )
            R.id.nav_notification -> startActivity(
                Intent(this, NotificationsActivity::class.java)
            )
            R.id.nav_order_history -> startActivity(
                Intent(this, OrderDetailActivity::class.java)

            )
            R.id.nav_product_confirmation -> loadFragment(CartFragment())
            R.id.nav_refer_income -> startActivity(
                Intent(this, ReferIncomeActivity::class.java)
            )
            R.id.nav_refer_users -> startActivity(
                Intent(this, ReferActivity::class.java)
            )
            R.id.nav_terms -> startActivity(
                Intent(this, WebViewActivity::class.java)
                    .putExtra("web_url", "http://site.example/terms.php")
                    .putExtra("Header", "Term and Conditions")

            )
            R.id.nav_transactions -> startActivity(
                Intent(this, TransactioonActivity::class.java)
            )
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Replaces whatever frame_container holds and records the change on the back stack, so each
     * tab tap adds one entry; commit schedules the change rather than running it at once.
     */
    private fun loadFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * super is not called, so back never pops fragments: the first press arms exit and shows a
     * toast, and a second press within two seconds finishes the activity.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish()
            return
        }
        this.doubleBackToExitPressedOnce = true
        showToast("Please click BACK again to exit")

        // After 2000 ms the flag resets, so presses spaced further apart each just show the toast
        // again.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    override fun onResume() {
        // Runs on every resume, including the first after onCreate and each return from an opened
        // activity; when offline, both calls show the internet toast, so it appears twice.
        udpateBidsOnServer()
        getWallet()
        super.onResume()


    }

    /**
     * Zero hides the badge; any other value, negative ones included, is shown capped at 99, e.g. 3
     * shows "3" and 150 shows "99". Visibility is only set when it differs.
     */
    private fun setupBadge() {
        if (mNotifyItemCount == 0) {
            if (textNotifyItemCount.getVisibility() != View.GONE) {
                textNotifyItemCount.setVisibility(View.GONE)
            }
        } else {
            textNotifyItemCount.setText(
                Math.min(
                    mNotifyItemCount,
                    99
                ).toString()
            )
            if (textNotifyItemCount.getVisibility() != View.VISIBLE) {
                textNotifyItemCount.setVisibility(View.VISIBLE)
            }
        }
    }

    fun getWallet() {
        val isConnected = ConnectionDetector.isConnected(this)
        val userId = getFromPrefs(AppConstant.USER_ID)
        if (!isConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
            compositeDisposable.add(
                getRequestInterface()
                    .getWallet("wallet", userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

                    .subscribe({ walletPojo ->
                        hideProgress()
                        // Status 0 counts as success; any other status shows the server message
                        // and leaves the shown balance as it was.
                        if (walletPojo.status == 0) {
                            val walletbalance = walletPojo.walletbalance
                            findViewById<TextView>(R.id.tv_wallet).setText(walletbalance)
                            // Stored in whole coins; a balance that is not a number is not stored.
                            walletbalance?.toDoubleOrNull()?.let { saveIntIntoPrefs(AppConstant.BALANCE, it.toInt()) }
                        } else {
                            showToast(walletPojo.message)
                        }
                    }, { error ->
                        hideProgress()
                        // Errors only hide the progress bar and are printed; the user gets no
                        // message.
                        println(error)
                    })
            )
        }
    }

    /**
     * Sends the stored user id with the bids request; responses and errors are ignored and no
     * progress bar is shown.
     */
    fun udpateBidsOnServer() {
        val isConnected = ConnectionDetector.isConnected(this)
        val userId = getFromPrefs(AppConstant.USER_ID)
        if (!isConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            var compositeDisposable = CompositeDisposable()
            compositeDisposable.add(
                getRequestInterface()
                    .udpateBidsOnServer("yourbids", userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

                    .subscribe({ response ->

                    }, { error ->

                    })
            )
        }
    }


    /**
     * Only INTERNET_FAILURE maps to a message; any other code is ignored.
     */
    fun showValidationMessage(errorCode: Int) {
        if (errorCode == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        }
    }

}
