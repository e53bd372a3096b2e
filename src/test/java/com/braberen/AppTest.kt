package com.braberen

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braberen.activity.MainActivity
import com.braberen.host.startHost
import com.braberen.pojo.ProductPojo
import com.braberen.util.network.ApiClient
import com.braberen.util.network.RequestInterface
import com.braberen.host.visibleTexts
import com.braberen.host.waitFor
import com.braberen.stub.ApiStub
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

/** Runs the app in Robolectric against the API stand-in, reset to its seed data for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The same file and mode as the app's storage, so tests read and write what the app does.
     */
    val prefs get() = app.getSharedPreferences("com.valrono.prefs", Context.MODE_PRIVATE)

    @Before
    fun setUpHost() {
        startHost()
        // Reset after the start, so each test begins from seed data whatever earlier tests
        // changed.
        ApiStub.reset()
    }

    /** Stores a seeded user as LoginActivity does after a login, but for the password. */
    fun signIn(id: String = "1") {
        val user = ApiStub.table("users").first { it["member_id"] == id }
        // commit writes at once, so the values are there before the next screen reads them.
        prefs.edit().putString("user_id", id).putString("user_name", user["username"] as String)
            .putString("email", user["email"] as String).putString("mobile", user["mobile"] as String)
            .putString("referral_code", user["referralcode"] as String)
            .commit()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The dashboard with one of its bottom tabs picked. */
    fun dashboard(tab: Int): MainActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        // Picking a tab posts work to the looper, and idle runs it.
        idle()
        return main
    }

    /**
     * With a null active network, ConnectionDetector reports offline.
     */
    fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(view: View) {
        // performClick returns false for a view without a listener, so a dead button fails here.
        assertTrue(view.performClick())
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.let { visibleTexts(it.window!!.decorView) } ?: emptyList()

    /** Presses a button of the latest alert dialog, of either kind the app shows. */
    fun press(which: Int) {
        // Dialogs of other kinds are left unpressed.
        when (val shown = dialog()) {
            is android.app.AlertDialog -> shown.getButton(which).performClick()
            is androidx.appcompat.app.AlertDialog -> shown.getButton(which).performClick()
        }
        idle()
    }

    /** Waits for the background requests until the condition holds; fails the test if it never does. */
    fun await(condition: () -> Boolean) = assertTrue("timed out", waitFor(condition = condition))

    /** The row view at a position of a list, laid out as the screen would show it. */
    fun item(list: RecyclerView, position: Int): View {
        // An exact width of 1080 and up to 20000 high, so rows of a normal list get holders. A row
        // beyond that height has none, and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** An upcoming (getbids) or live (livebids) auction, fetched through the app's own client. */
    fun product(id: String): ProductPojo.ProductData {
        val api = ApiClient.getClient().create(RequestInterface::class.java)
        // Upcoming auctions, then live ones. An id found in neither throws NoSuchElementException.
        return (api.getAllProducts("getbids").blockingFirst().data + api.getLiveProducts("livebids").blockingFirst().data)
            .first { it.product_id == id }
    }

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * Sends a request with the stand-in's answer held, leaves the screen, then lets the answer
     * through; true when what it would show appears afterwards.
     */
    fun shownAfterLeaving(send: () -> Unit, leave: () -> Unit, shown: () -> Boolean): Boolean {
        ApiStub.held = CountDownLatch(1)
        send()
        leave()
        // Released only after leave, so the answer lands on a screen already gone.
        ApiStub.held!!.countDown()
        // 1.5 s rather than the usual 10, since the expected false result waits out the whole
        // time.
        return waitFor(1500, shown)
    }
}
