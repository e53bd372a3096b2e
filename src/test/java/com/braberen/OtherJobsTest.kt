package com.braberen

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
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
import com.braberen.activity.SupportActivity
import com.braberen.activity.TransactioonActivity
import com.braberen.activity.WebViewActivity
import com.braberen.pojo.NotificationVO
import com.braberen.services.MyFirebaseInstanceIdService
import com.braberen.stub.ApiStub
import com.braberen.util.NotificationUtils
import com.lanbefen.dialog.ParticipationDetailDialog
import com.lanbefen.dialog.PrizePoolDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OtherJobsTest : AppTest() {

    private fun rows(screen: Activity, list: Int, count: Int): RecyclerView {
        val rows = screen.findViewById<RecyclerView>(list)
        await { rows.adapter!!.itemCount == count }
        return rows
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun historyListsFillForTheStoredUser() {
        signIn()
        assertEquals("Earbuds", text(item(rows(launch(BidHistoryActivity::class.java), R.id.rv_products, 3), 0), R.id.product_name))
        assertEquals("Qty : 1", text(item(rows(launch(OrderDetailActivity::class.java), R.id.rv_products, 2), 1), R.id.tv_product_qty))
        assertEquals("Phone X auction opens tomorrow.",
            text(item(rows(launch(NotificationsActivity::class.java), R.id.recyclerview, 2), 0), R.id.tv_id))
        assertEquals("Name : Ravi Kumar", text(item(rows(launch(ReferIncomeActivity::class.java), R.id.rv_products, 2), 0), R.id.tv_name))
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
        signIn("3")
        val screens = mapOf(BidHistoryActivity::class.java to "No bids yet", OrderDetailActivity::class.java to "No orders yet",
            ReferIncomeActivity::class.java to "No referrals yet", TransactioonActivity::class.java to "No transactions yet")
        for ((screen, message) in screens) {
            launch(screen)
            await { toast() == message }
        }
    }

    @Test
    fun referSharesTheReferralCode() {
        signIn()
        val screen = launch(ReferActivity::class.java)
        assertEquals("ASHA10", screen.findViewById<TextView>(R.id.tv_promo).text.toString())
        click(screen.findViewById(R.id.tv_refer_now))
        val chooser = started(screen)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ASHA10"))
    }

    @Test
    fun termsAndContactShowTheirPagesUnderTheirHeaders() {
        val terms = launch(WebViewActivity::class.java, Intent().putExtra("web_url", "http://site.example/terms.php")
            .putExtra("Header", "Term and Conditions"))
        assertEquals("Term and Conditions", terms.findViewById<TextView>(R.id.header).text.toString())
        assertEquals(View.VISIBLE, terms.findViewById<View>(R.id.back).visibility)
        assertEquals("http://site.example/terms.php", shadowOf(terms.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        val support = launch(SupportActivity::class.java)
        assertEquals(app.getString(R.string.contact_us), support.findViewById<TextView>(R.id.header).text.toString())
    }

    @Test
    fun buyingCoinsGetsAChecksumAndThePaymentAnswersUnpaid() {
        signIn()
        val wallet = launch(MyWalletActivity::class.java)
        click(wallet.findViewById(R.id.tv_buy_coin))
        assertEquals(BuyPlayCoinsActivity::class.java.name, started(wallet)!!.component!!.className)
        val screen = launch(BuyPlayCoinsActivity::class.java)
        val packs = rows(screen, R.id.recyclerView, 4)
        assertEquals("10Play Coins", text(item(packs, 0), R.id.tv_title))
        click(item(packs, 0).findViewById(R.id.tv_buy))
        await { toast()?.contains("TXN_FAILURE") == true }
        assertTrue(toast()!!.contains("ORDERID=ac115"))
    }

    private fun joining(matchId: String, fee: String) = launch(JoiningMatchActivity::class.java,
        Intent().putExtra("MATCH_ID", matchId).putExtra("ENTRY_AMOUNT", fee))

    @Test
    fun joiningAMatchChecksTheDialogAndChargesTheFee() {
        signIn()
        val screen = joining("7", "20")
        await { screen.findViewById<TextView>(R.id.tv_balance).text.toString() == "150" }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_error).visibility)
        click(screen.findViewById(R.id.tv_join))
        val dialog = screen.supportFragmentManager.fragments.single().requireView()
        val fields = listOf(R.id.et_pubg_user_name to "asha_plays", R.id.et_character_id to "5512")
        for ((i, message) in listOf(R.string.empty_pubg_name_error_message, R.string.empty_character_id_error_message).withIndex()) {
            click(dialog.findViewById(R.id.tv_send))
            assertEquals(app.getString(message), toast())
            dialog.findViewById<EditText>(fields[i].first).setText(fields[i].second)
        }
        click(dialog.findViewById(R.id.tv_send))
        await { toast() == "Match Joined" }
        assertTrue(screen.isFinishing)
        val main = launch(MainActivity::class.java)
        await { main.findViewById<TextView>(R.id.tv_wallet).text.toString() == "130" }
    }

    @Test
    fun joiningWithTooLittleBalanceOffersToBuyCoins() {
        signIn("3")
        val screen = joining("8", "100")
        await { screen.findViewById<TextView>(R.id.tv_balance).text.toString() == "5" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_error).visibility)
        click(screen.findViewById(R.id.tv_buy))
        assertEquals(BuyPlayCoinsActivity::class.java.name, started(screen)!!.component!!.className)
        click(screen.findViewById(R.id.tv_cancel))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun matchDialogsShowTheTextsTheyAreGiven() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PrizePoolDialog.newInstance("Solo", "7", "60", "30", "10", "2", "100").show(host.supportFragmentManager, "prize")
        idle()
        assertTrue(dialogTexts().containsAll(listOf("Solo- Match #7", "Winner - 60 Play Coins", "Total Prize - 100 Play Coins")))
        ParticipationDetailDialog.newInstance("asha_plays", "5512", "R-1", "pw", "Squad", "8").show(host.supportFragmentManager, "entry")
        idle()
        assertTrue(dialogTexts().containsAll(listOf("Squad - Match #8", "PUBG User Name - asha_plays", "Room Pass - pw")))
    }

    @Test
    fun pushPostsANotificationForEachActionKind() {
        val manager = app.getSystemService(NotificationManager::class.java)
        for (action in listOf("url", "activity", "other")) {
            NotificationUtils(app).displayNotification(
                NotificationVO("Phone X opens now", "Auction", null, action, if (action == "url") "http://site.example" else "MainActivity"),
                Intent(app, MainActivity::class.java))
            val posted = shadowOf(manager).allNotifications.single()
            assertEquals("Auction", shadowOf(posted).contentTitle.toString())
            manager.cancelAll()
        }
        Robolectric.setupService(MyFirebaseInstanceIdService::class.java).onTokenRefresh()
    }
}
