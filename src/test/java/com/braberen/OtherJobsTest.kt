/*
 * Robolectric tests that drive the account-history, referral, web-page, coin-buying, match-joining
 * and push-messaging screens through the helpers inherited from AppTest. Each test signs in a user
 * with signIn, launches screens with launch, and checks rows, toasts, dialogs and started intents.
 * Screens reached by a click are followed through next, which reopens the target with the intent
 * the click produced. A signIn with no argument gives a user whose lists and wallet hold data,
 * while signIn("3") gives one whose lists are empty and whose balance is too low to join a match.
 * Several steps call await, which takes a condition on the screen's state.
 */
package com.braberen

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.braberen.activity.BidHistoryActivity
import com.braberen.activity.BuyPlayCoinsActivity
import com.braberen.activity.JoiningMatchActivity
import com.braberen.activity.MainActivity
import com.braberen.activity.MyWalletActivity
import com.braberen.activity.NotificationsActivity
import com.braberen.activity.OrderDetailActivity
import com.braberen.activity.ReferActivity
import com.braberen.activity.ReferIncomeActivity
import com.braberen.activity.SplashActivity
import com.braberen.activity.SupportActivity
import com.braberen.activity.TransactioonActivity
import com.braberen.activity.WebViewActivity
import com.braberen.adapter.PlayAdapter
import com.braberen.fragment.CategoryFragment
import com.braberen.pojo.PlayDataPojo
import com.braberen.services.MyFirebaseInstanceIdService
import com.braberen.services.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lanbefen.dialog.ParticipationDetailDialog
import com.lanbefen.dialog.PrizePoolDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OtherJobsTest : AppTest() {

    /**
     * Finds the list by id and awaits an adapter item count equal to count. It returns the view so
     * callers can pick rows with item, whose indexes are then known to be in range.
     */
    private fun rows(screen: Activity, list: Int, count: Int): RecyclerView {
        val rows = screen.findViewById<RecyclerView>(list)
        await { rows.adapter!!.itemCount == count }
        return rows
    }

    /**
     * Reads a row's child TextView as a plain String, so assertEquals compares text and not spans.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun historyListsFillForTheStoredUser() {
        signIn()
        val bids = launch(BidHistoryActivity::class.java)
        assertEquals("Bid History", bids.findViewById<TextView>(R.id.header).text.toString())
        assertEquals("Earbuds", text(item(rows(bids, R.id.rv_products, 3), 0), R.id.product_name))
        assertEquals("Qty : 1", text(item(rows(launch(OrderDetailActivity::class.java), R.id.rv_products, 2), 1), R.id.tv_product_qty))
        assertEquals("Phone X auction opens tomorrow.",
            text(item(rows(launch(NotificationsActivity::class.java), R.id.recyclerview, 2), 0), R.id.tv_id))
        val referrals = launch(ReferIncomeActivity::class.java)
        assertEquals("Referral Income", referrals.findViewById<TextView>(R.id.header).text.toString())
        assertEquals("Name : Ravi Kumar", text(item(rows(referrals, R.id.rv_products, 2), 0), R.id.tv_name))
        // The transaction rows show both signs: the credit row reads "+ 200" with a green type
        // label, and the debit row reads "- 50" with a red one.
        val transactions = rows(launch(TransactioonActivity::class.java), R.id.recyclerview, 2)
        val credit = item(transactions, 0)
        assertEquals("+ 200", text(credit, R.id.tv_amount))
        assertEquals(app.getColor(R.color.green), credit.findViewById<TextView>(R.id.tv_type).currentTextColor)
        val debit = item(transactions, 1)
        assertEquals("- 50", text(debit, R.id.tv_amount))
        assertEquals(app.getColor(R.color.red), debit.findViewById<TextView>(R.id.tv_type).currentTextColor)
    }

    @Test
    fun historyListsShowTheServersMessageWhenEmpty() {
        // User "3" has no history, so each screen should surface the server's empty-list message
        // as a toast and not show an empty list silently.
        signIn("3")
        val screens = mapOf(BidHistoryActivity::class.java to "No bids yet", OrderDetailActivity::class.java to "No orders yet",
            ReferIncomeActivity::class.java to "No referrals yet", TransactioonActivity::class.java to "No transactions yet")
        // Screens are launched one at a time, and each toast is awaited before the next launch.
        for ((screen, message) in screens) {
            launch(screen)
            await { toast() == message }
        }
    }

    @Test
    fun referSharesTheReferralCode() {
        signIn()
        val screen = launch(ReferActivity::class.java)
        // The promo code shown on screen must be the same code that travels in the shared text.
        assertEquals("ASHA10", screen.findViewById<TextView>(R.id.tv_promo).text.toString())
        click(screen.findViewById(R.id.tv_refer_now))
        // Clicking refer starts a chooser, and the real share intent is carried inside it as
        // EXTRA_INTENT, so the text is read from that inner intent.
        val chooser = started(screen)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ASHA10"))
    }

    @Test
    fun termsAndContactShowTheirPagesUnderTheirHeaders() {
        // WebViewActivity takes both the page address and the header title from its launch extras,
        // and the test checks that each reaches the screen.
        val terms = launch(WebViewActivity::class.java, Intent().putExtra("web_url", "http://site.example/terms.php")
            .putExtra("Header", "Term and Conditions"))
        assertEquals("Term and Conditions", terms.findViewById<TextView>(R.id.header).text.toString())
        assertEquals(View.VISIBLE, terms.findViewById<View>(R.id.back).visibility)
        assertEquals("http://site.example/terms.php", shadowOf(terms.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        val support = launch(SupportActivity::class.java)
        assertEquals(app.getString(R.string.contact_us), support.findViewById<TextView>(R.id.header).text.toString())
    }

    /** Opens the screen that the given one started, with the intent it was started with. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Fails early if the click started nothing or started a different screen than type, so a
        // wrong navigation is reported here and not as a missing view later.
        val intent = started(from)!!
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent)
    }

    @Test
    fun buyingCoinsGetsAChecksumAndThePaymentAnswersUnpaid() {
        // Follows the route from the dashboard's wallet button to the wallet screen and then to
        // the coin packs.
        signIn()
        val main = launch(MainActivity::class.java)
        click(main.findViewById(R.id.tv_wallet))
        val wallet = next(main, MyWalletActivity::class.java)
        click(wallet.findViewById(R.id.tv_buy_coin))
        assertEquals(BuyPlayCoinsActivity::class.java.name, started(wallet)!!.component!!.className)
        // BuyPlayCoinsActivity is launched fresh after checking only the class name of the intent,
        // because this screen needs no extras.
        val screen = launch(BuyPlayCoinsActivity::class.java)
        val packs = rows(screen, R.id.recyclerView, 4)
        assertEquals("10Play Coins", text(item(packs, 0), R.id.tv_title))
        click(item(packs, 0).findViewById(R.id.tv_buy))
        // The payment answer is reported as a toast, and this user's purchase is expected to come
        // back with TXN_FAILURE and the order id in the same text.
        await { toast()?.contains("TXN_FAILURE") == true }
        assertTrue(toast()!!.contains("ORDERID=ac115"))
    }

    /** A row of the match list under the Categories tab. */
    private fun matchRow(position: Int): Pair<MainActivity, View> {
        // dashboard opens MainActivity on the Categories tab, and the match list is awaited at
        // exactly two rows before position is used.
        val main = dashboard(R.id.navigation_cat)
        return main to item(rows(main, R.id.rv_matches, 2), position)
    }

    /**
     * Clicking a row's join button must start JoiningMatchActivity, and that screen is returned
     * already launched with the click's intent.
     */
    private fun joining(position: Int): JoiningMatchActivity {
        val (main, row) = matchRow(position)
        click(row.findViewById(R.id.tv_join))
        return next(main, JoiningMatchActivity::class.java)
    }

    @Test
    fun joiningAMatchChecksTheDialogAndChargesTheFee() {
        signIn()
        val screen = joining(0)
        // The balance must load as 150 before the error label can be judged, because the label is
        // checked only after that.
        await { screen.findViewById<TextView>(R.id.tv_balance).text.toString() == "150" }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_error).visibility)
        click(screen.findViewById(R.id.tv_join))
        val dialog = screen.supportFragmentManager.fragments.single().requireView()
        val fields = listOf(R.id.et_pubg_user_name to "asha_plays", R.id.et_character_id to "5512")
        // Each pass clicks send with the next required field still empty, expects that field's
        // error toast, and then fills the field. The user name is checked first, then the
        // character id.
        for ((i, message) in listOf(R.string.empty_pubg_name_error_message, R.string.empty_character_id_error_message).withIndex()) {
            click(dialog.findViewById(R.id.tv_send))
            assertEquals(app.getString(message), toast())
            dialog.findViewById<EditText>(fields[i].first).setText(fields[i].second)
        }
        // The current network info is kept so it can be put back after offline(). Without that,
        // the final send would also fail with the internet error.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        offline()
        click(dialog.findViewById(R.id.tv_send))
        assertEquals(app.getString(R.string.internet_failure), toast())
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
        click(dialog.findViewById(R.id.tv_send))
        // After the join succeeds, the screen finishes. A fresh dashboard then shows the fee
        // taken: 150 - 130 = 20 coins. The row reads 1/100 participants and a disabled "Match
        // Joined" button.
        await { toast() == "Match Joined" }
        assertTrue(screen.isFinishing)
        val (main, row) = matchRow(0)
        await { main.findViewById<TextView>(R.id.tv_wallet).text.toString() == "130" }
        assertEquals("1/100", text(row, R.id.tv_participants))
        assertEquals("Match Joined", text(row, R.id.tv_join))
        assertFalse(row.findViewById<View>(R.id.tv_join).isEnabled)
    }

    @Test
    fun matchRowWithoutAJoinCountShowsNoneJoined() {
        signIn()
        val (main, _) = matchRow(0)
        val rows = main.findViewById<RecyclerView>(R.id.rv_matches)
        // The adapter is swapped for one whose single match has no join count. Its limit of 50
        // must render as "0/50", so a missing count counts as zero.
        rows.adapter = PlayAdapter(arrayListOf(PlayDataPojo(match_id = "9", name_of_match = "Duo", limit_participants = "50",
            joinstatus = "0")), main.supportFragmentManager.findFragmentById(R.id.frame_container) as CategoryFragment)
        assertEquals("0/50", text(item(rows, 0), R.id.tv_participants))
    }

    @Test
    fun joiningWithTooLittleBalanceOffersToBuyCoins() {
        signIn("3")
        val screen = joining(1)
        // A balance of 5 is too low for match 1, so the error label is visible, buy offers the
        // coin-pack screen, and cancel finishes the screen.
        await { screen.findViewById<TextView>(R.id.tv_balance).text.toString() == "5" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_error).visibility)
        click(screen.findViewById(R.id.tv_buy))
        assertEquals(BuyPlayCoinsActivity::class.java.name, started(screen)!!.component!!.className)
        click(screen.findViewById(R.id.tv_cancel))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun matchDialogsShowTheTextsTheyAreGiven() {
        signIn()
        // The prize-pool dialog opened from the first match row shows the match title and both
        // prize lines.
        click(matchRow(0).second.findViewById(R.id.tv_prize_pool))
        assertTrue(dialogTexts().containsAll(listOf("Solo- Match #7", "Winner - 60 Play Coins", "Total Prize - 100 Play Coins")))
        // A bare FragmentActivity hosts the dialog, so ParticipationDetailDialog is tested apart
        // from any app screen.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ParticipationDetailDialog.newInstance("asha_plays", "5512", "R-1", "pw", "Squad", "8").show(host.supportFragmentManager, "entry")
        idle()
        assertTrue(dialogTexts().containsAll(listOf("Squad - Match #8", "PUBG User Name - asha_plays", "Room Pass - pw")))
        // The room is not published yet.
        ParticipationDetailDialog.newInstance("asha_plays", "5512", null, null, "Squad", "9").show(host.supportFragmentManager, "room")
        idle()
        // With a null room id and pass, the room line still appears, with an empty value after the
        // dash.
        assertTrue(dialogTexts().containsAll(listOf("Squad - Match #9", "Room ID - ")))
    }

    /** The app's service that the manifest registers for an intent action. */
    private fun service(action: String) =
        app.packageManager.queryIntentServices(Intent(action).setPackage(app.packageName), 0).single().serviceInfo.name

    @Test
    fun pushPostsANotificationForEachActionKind() {
        // The manifest must route the messaging action to MyFirebaseMessagingService, and then one
        // message per action kind is delivered straight to onMessageReceived.
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(MyFirebaseMessagingService::class.java.name, service("com.google.firebase.MESSAGING_EVENT"))
        val messaging = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // For "url" the action destination is the address itself, and the notification's intent
        // must carry it as data. For the other two kinds the intent is checked by target
        // component: MainActivity for "activity" and SplashActivity for any other action.
        val targets = mapOf("url" to "http://site.example", "activity" to MainActivity::class.java.name, "other" to SplashActivity::class.java.name)
        for ((action, target) in targets) {
            messaging.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("title", "Auction"); putString("message", "Phone X opens now"); putString("action", action)
                putString("actionDestination", if (action == "url") target else "MainActivity")
            }))
            val posted = shadowOf(manager).allNotifications.single()
            assertEquals("Auction", shadowOf(posted).contentTitle.toString())
            val opens = shadowOf(posted.contentIntent).savedIntent
            // URL intents are matched by dataString. Screen intents have no data, so their
            // component class name is compared instead.
            assertEquals(target, opens.dataString ?: opens.component!!.className)
            // Clearing the notifications keeps single() valid on the next pass. Without it, two
            // notifications would be posted and single() would throw.
            manager.cancelAll()
        }
    }

    @Test
    fun tokenRefreshSubscribesToTheGlobalTopic() {
        assertEquals(MyFirebaseInstanceIdService::class.java.name, service("com.google.firebase.INSTANCE_ID_EVENT"))
        // Firebase queues the subscription in its own store before it sends it.
        val queued = ArrayList<String>()
        // Records every value written under the queue key, so a write that is later removed from
        // the store is still seen.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { store, key ->
            if (key == "topic_operation_queue") queued.add(store.getString(key, "")!!)
        }
        app.getSharedPreferences("com.google.android.gms.appid", 0).registerOnSharedPreferenceChangeListener(listener)
        // Starts the instance-id service with its refresh action, and then expects a queued entry
        // naming the global topic.
        Robolectric.buildService(MyFirebaseInstanceIdService::class.java, Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1)
        assertTrue(queued.any { it.contains("S!global") })
    }
}
