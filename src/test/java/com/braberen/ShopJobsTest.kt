/*
 * Robolectric tests for the shopping side of the app: the dashboard and its drawer, the home grids
 * and banner slider, categories, active bids, winners, the cart with its ordering flow, address
 * entry, and the upcoming and live auction screens. Most tests sign in, open MainActivity on a
 * bottom tab through main, and read rows, toasts and dialogs. Server behaviour is steered through
 * ApiStub: tests read its recorded requests and tables, and add action names to its failing set.
 * Two tests use shownAfterLeaving to leave a screen while a request is pending and assert that no
 * late answer fills it.
 */
package com.braberen

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.braberen.activity.AddAddressActivity
import com.braberen.activity.BidHistoryActivity
import com.braberen.activity.ChangePasswordActivity
import com.braberen.activity.LiveProductActivity
import com.braberen.activity.MainActivity
import com.braberen.activity.NotificationsActivity
import com.braberen.activity.OrderDetailActivity
import com.braberen.activity.ProductActivity
import com.braberen.activity.ProductListActivity
import com.braberen.activity.ProfileActivity
import com.braberen.activity.ReferActivity
import com.braberen.activity.ReferIncomeActivity
import com.braberen.activity.SupportActivity
import com.braberen.activity.TransactioonActivity
import com.braberen.activity.WebViewActivity
import com.braberen.fragment.ActiveBidsFragment
import com.braberen.fragment.CartFragment
import com.braberen.fragment.CategoryFragment
import com.braberen.fragment.HomeFragment
import com.braberen.fragment.WinnerFragment
import com.braberen.pojo.AddressPojo
import com.braberen.host.waitFor
import com.braberen.stub.ApiStub
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ShopJobsTest : AppTest() {

    /**
     * Signs in the default user before opening the dashboard, so every test using main sees that
     * user's wallet, cart and bids.
     */
    private fun main(tab: Int = R.id.navigation_home): MainActivity {
        signIn()
        return dashboard(tab)
    }

    private fun list(main: MainActivity, id: Int) = main.findViewById<RecyclerView>(id)

    private fun startedName(activity: Activity) = started(activity)!!.component!!.className

    /**
     * Presses the confirm button of the current SweetAlert dialog, then runs idle so any work
     * posted by the press is processed before the next check.
     */
    private fun confirmSweetAlert() {
        dialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        idle()
    }

    @Test
    fun dashboardShowsTheUserWalletTabsAndDrawer() {
        val main = main()
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Hi Asha Verma", header.findViewById<TextView>(R.id.drawer_username).text.toString())
        assertEquals("9876543210", header.findViewById<TextView>(R.id.drawer_username_full).text.toString())
        await { main.findViewById<TextView>(R.id.tv_wallet).text.toString() == "150" }
        // The active-bids request must be sent with the signed-in member's id, as seen in
        // ApiStub's recorded requests.
        await { ApiStub.requests.any { it["action"] == "yourbids" && it["member_id"] == "1" } }
        val tabs = mapOf(R.id.navigation_cat to CategoryFragment::class.java, R.id.navigation_activate to ActiveBidsFragment::class.java,
            R.id.navigation_award to WinnerFragment::class.java, R.id.navigation_cart to CartFragment::class.java,
            R.id.navigation_home to HomeFragment::class.java)
        // Each bottom tab must swap the matching fragment into frame_container. Home is selected
        // last to leave the dashboard in its start state.
        for ((tab, fragment) in tabs) {
            main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
            idle()
            assertEquals(fragment, main.supportFragmentManager.findFragmentById(R.id.frame_container)!!.javaClass)
        }
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        val screens = mapOf(R.id.nav_my_profile to ProfileActivity::class.java, R.id.nav_order_history to OrderDetailActivity::class.java,
            R.id.nav_bid_history to BidHistoryActivity::class.java, R.id.nav_notification to NotificationsActivity::class.java,
            R.id.nav_transactions to TransactioonActivity::class.java, R.id.nav_refer_users to ReferActivity::class.java,
            R.id.nav_refer_income to ReferIncomeActivity::class.java, R.id.nav_change_pass to ChangePasswordActivity::class.java,
            R.id.nav_terms to WebViewActivity::class.java, R.id.drawer_menu_contact_us to SupportActivity::class.java)
        for ((item, screen) in screens) {
            // Every drawer item except product confirmation starts a separate screen, and the
            // check is made by the started class name.
            main.onNavigationItemSelected(menu.findItem(item))
            assertEquals(screen.name, startedName(main))
        }
        // Product confirmation starts no screen and switches the dashboard to the cart fragment
        // instead.
        main.onNavigationItemSelected(menu.findItem(R.id.nav_product_confirmation))
        idle()
        assertEquals(CartFragment::class.java, main.supportFragmentManager.findFragmentById(R.id.frame_container)!!.javaClass)
    }

    @Test
    fun backTwiceExitsAndOnceOnlyWarns() {
        val main = main()
        // The first back press only warns. After 2100 ms the warning has lapsed, so the next press
        // warns again, and only a third press soon after it finishes the activity.
        main.onBackPressed()
        assertEquals("Please click BACK again to exit", toast())
        assertFalse(main.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeFillsBothGridsAndOpensTheTappedAuction() {
        val main = main()
        val upcoming = list(main, R.id.rv_popular_product)
        val live = list(main, R.id.rv_live_bids)
        await { upcoming.adapter!!.itemCount == 2 && live.adapter!!.itemCount == 2 }
        val card = item(upcoming, 1)
        assertEquals("Smart Watch", card.findViewById<TextView>(R.id.service_name).text.toString())
        // The card's remaining time shows no seconds unit, unlike the product screens' countdowns.
        assertEquals("1 day 1 hour 1 minute ", card.findViewById<TextView>(R.id.tv_time).text.toString())
        click(card)
        val opened = started(main)!!
        assertEquals(ProductActivity::class.java.name, opened.component!!.className)
        // The tapped card's product travels as the PRODUCT serializable extra, so its id is read
        // back from the intent.
        assertEquals("102", (opened.getSerializableExtra("PRODUCT") as com.braberen.pojo.ProductPojo.ProductData).product_id)
        click(item(live, 0))
        assertEquals(LiveProductActivity::class.java.name, startedName(main))
    }

    @Test
    fun tabsLeftBeforeTheirListsAreAnsweredFillNothing() {
        signIn()
        lateinit var main: MainActivity
        val lists = ArrayList<RecyclerView>()
        // Selects a bottom tab and runs idle so the fragment transaction completes.
        fun tab(id: Int) { main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = id; idle() }
        // The dashboard opens on home and then moves to winners, and the cart tab is selected as
        // the leaving step. None of the three lists may gain rows from answers that arrive after
        // that.
        assertFalse(shownAfterLeaving({
            main = launch(MainActivity::class.java)
            lists += listOf(list(main, R.id.rv_popular_product), list(main, R.id.rv_live_bids))
            tab(R.id.navigation_award)
            lists += list(main, R.id.recyclerview)
        }, { tab(R.id.navigation_cart) }) { lists.any { it.adapter!!.itemCount > 0 } })
    }

    @Test
    fun bannerSliderHasTheBannersAndMovesOnWhileTheViewLives() {
        val main = main()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.frame_container) as HomeFragment
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        // SliderTimer is run by hand and not on its schedule. Each run advances one page, so with
        // 4 banners the pages go 1, 2, 3 and then wrap to 0.
        val timer = fragment.SliderTimer()
        for (expected in listOf(1, 2, 3, 0)) {
            timer.run()
            idle()
            assertEquals(expected, pager.currentItem)
        }
    }

    @Test
    fun categoriesListTheirProductsAndOpenOne() {
        val main = main(R.id.navigation_cat)
        val categories = list(main, R.id.recyclerview)
        await { categories.adapter!!.itemCount == 3 }
        // The count label pairs the number of products with the word Items, and the click passes
        // the category name as the Category extra.
        assertEquals("2 Items", item(categories, 0).findViewById<TextView>(R.id.tv_count).text.toString())
        click(item(categories, 0))
        val intent = started(main)!!
        assertEquals("Mobiles", intent.getStringExtra("Category"))
        val products = launch(ProductListActivity::class.java, intent)
        val grid = products.findViewById<RecyclerView>(R.id.rv_products)
        await { grid.adapter!!.itemCount == 2 }
        click(item(grid, 0))
        assertEquals(ProductActivity::class.java.name, startedName(products))
        // Failing getcategory makes the next Categories tab show the request-failure toast and not
        // an empty list.
        ApiStub.failing.add("getcategory")
        dashboard(R.id.navigation_cat)
        await { toast() == app.getString(R.string.request_failure) }
    }

    @Test
    fun activeBidsShowOnlyTheUsersRegisteredAuctions() {
        val main = main(R.id.navigation_activate)
        val bids = list(main, R.id.recyclerview)
        // Awaiting any rows first, then asserting exactly one, catches a list that shows auctions
        // the user never registered for.
        await { bids.adapter!!.itemCount > 0 }
        assertEquals(1, bids.adapter!!.itemCount)
        assertEquals("100", item(bids, 0).findViewById<TextView>(R.id.tv_auction_price).text.toString())
        click(item(bids, 0))
        assertEquals(LiveProductActivity::class.java.name, startedName(main))
    }

    @Test
    fun winnersListTheClosedAuctionsTopBidders() {
        val main = main(R.id.navigation_award)
        val winners = list(main, R.id.recyclerview)
        await { winners.adapter!!.itemCount == 2 }
        val row = item(winners, 0)
        assertEquals("Sport Watch", row.findViewById<TextView>(R.id.product_name).text.toString())
        assertEquals("Asha Verma", row.findViewById<TextView>(R.id.tv_winner).text.toString())
        assertEquals("180", row.findViewById<TextView>(R.id.tv_win_price).text.toString())
        // Back from the home tab, the same fragment lists the winners once.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        idle()
        // Popping back to the winners tab makes a second topplayer request. The list must then
        // still hold at most two rows, with no duplicates appended, which waitFor(1500) is
        // expected to report as false.
        main.supportFragmentManager.popBackStackImmediate()
        await { ApiStub.requests.count { it["action"] == "topplayer" } == 2 }
        assertFalse(waitFor(1500) { list(main, R.id.recyclerview).adapter!!.itemCount > 2 })
    }

    @Test
    fun cartTotalsRemovesAndOrdersToTheChosenAddress() {
        val main = main(R.id.navigation_cart)
        val cart = list(main, R.id.rv_cart_product)
        val total = main.findViewById<TextView>(R.id.tv_bottom_total_amount)
        await { cart.adapter!!.itemCount == 2 }
        // The two cart lines total 440. Removing the first leaves 260, so the removed line was
        // 180.
        assertEquals("440", total.text.toString())
        click(item(cart, 0).findViewById(R.id.iv_remove))
        confirmSweetAlert()
        await { cart.adapter!!.itemCount == 1 && total.text.toString() == "260" }

        // The first continue with no chosen address shows the address card with the delivery line
        // hidden. The address then comes back as an activity result under EXTRA_ADD_ADDRESS.
        click(main.findViewById(R.id.tv_continue))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.card_address).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_delivery_address).visibility)
        click(main.findViewById(R.id.tv_change_address))
        val toAddress = started(main)!!
        assertEquals(AddAddressActivity::class.java.name, toAddress.component!!.className)
        val address = AddressPojo("", "1", "asha@example.com", "Asha Verma", "Thane", "Maharashtra", "400601", "9876543210",
            "India", "Flat 4", "Lake Road", "Thane", 0, "")
        shadowOf(main).receiveResult(toAddress, Activity.RESULT_OK, Intent().putExtra(AddAddressActivity.EXTRA_ADD_ADDRESS, address))
        idle()
        // The shown address joins both lines, city, state, pin and country with spaces. The
        // order's ship address leaves out the second line and is joined with commas.
        assertEquals("Flat 4 Lake Road Thane Maharashtra 400601 India",
            main.findViewById<TextView>(R.id.tv_delivery_address).text.toString())
        click(main.findViewById(R.id.tv_continue))
        // After the order is placed, the cart reloads empty, a toast says so, and the bottom bar
        // with the total is hidden.
        await { dialogTexts().contains("Your order of 1 item(s) for Rs. 260 is placed") }
        val order = ApiStub.table("orders").last()
        assertEquals("Headset Pro", order["itemName"])
        assertEquals("Flat 4, Thane, Thane, Maharashtra 400601, India", order["OrderShipAddress"])
        await { toast() == "Your cart is empty" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomBar).visibility)
    }

    @Test
    fun cartShowsWhatTheServerHoldsWhenARemovalIsRefusedOrTheReloadFails() {
        val main = main(R.id.navigation_cart)
        val cart = list(main, R.id.rv_cart_product)
        val total = main.findViewById<TextView>(R.id.tv_bottom_total_amount)
        await { cart.adapter!!.itemCount == 2 }
        // Removed meanwhile from another device, so the server refuses.
        ApiStub.table("cart_removed").add(mutableMapOf("member_id" to "1", "product_id" to "105"))
        click(item(cart, 0).findViewById(R.id.iv_remove))
        confirmSweetAlert()
        await { cart.adapter!!.itemCount == 1 && total.text.toString() == "260" }
        // With the winninglist action failing, the request-failure toast appears and the bottom
        // bar is hidden.
        ApiStub.failing.add("winninglist")
        click(item(cart, 0).findViewById(R.id.iv_remove))
        confirmSweetAlert()
        await { toast() == app.getString(R.string.request_failure) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomBar).visibility)
    }

    @Test
    fun cartOrdersToAnAddressWithoutASecondLineAndSaysWhenAnOrderFails() {
        val main = main(R.id.navigation_cart)
        await { main.findViewById<View>(R.id.bottomBar).visibility == View.VISIBLE }
        click(main.findViewById(R.id.tv_continue))
        click(main.findViewById(R.id.tv_change_address))
        val address = AddressPojo("", "1", "asha@example.com", "Asha Verma", "Thane", "Maharashtra", "400601", "9876543210",
            "India", "Flat 4", "", "Thane", 0, "")
        shadowOf(main).receiveResult(started(main)!!, Activity.RESULT_OK, Intent().putExtra(AddAddressActivity.EXTRA_ADD_ADDRESS, address))
        idle()
        // A failing createorder shows the request-failure toast. Once the failures are cleared,
        // the cart is awaited at two lines again before ordering, so the order holds both lines
        // for 440.
        ApiStub.failing.add("createorder")
        click(main.findViewById(R.id.tv_continue))
        await { toast() == app.getString(R.string.request_failure) }
        ApiStub.failing.clear()
        await { list(main, R.id.rv_cart_product).adapter!!.itemCount == 2 }
        click(main.findViewById(R.id.tv_continue))
        await { dialogTexts().contains("Your order of 2 item(s) for Rs. 440 is placed") }
    }

    @Test
    fun cartOrdersToTheProfilesAddressEvenWithoutALocalArea() {
        signIn()
        launch(ProfileActivity::class.java)
        // Opening the profile stores address2 in the shared preferences, and the cart then shows
        // it as the second address line.
        await { prefs.getString("address2", "") == "12 MG Road" }
        val main = main(R.id.navigation_cart)
        await { main.findViewById<View>(R.id.bottomBar).visibility == View.VISIBLE }
        click(main.findViewById(R.id.tv_continue))
        assertEquals("Shivaji Nagar 12 MG Road Pune Maharashtra 411001 India",
            main.findViewById<TextView>(R.id.tv_delivery_address).text.toString())
        // With the first address line cleared, the order still goes through, and the second line
        // still reaches OrderShipAddress2.
        prefs.edit().putString("Address", "").commit()
        val other = main(R.id.navigation_cart)
        await { other.findViewById<View>(R.id.bottomBar).visibility == View.VISIBLE }
        click(other.findViewById(R.id.tv_continue))
        // Continue is pressed twice: the first press shows the stored address and the second
        // places the order.
        click(other.findViewById(R.id.tv_continue))
        await { dialogTexts().contains("Your order of 2 item(s) for Rs. 440 is placed") }
        assertEquals("12 MG Road", ApiStub.table("orders").last()["OrderShipAddress2"])
    }

    @Test
    fun addAddressChecksEachFieldAndReturnsTheTypedCity() {
        signIn()
        val screen = launch(AddAddressActivity::class.java)
        val fields = listOf(R.id.et_name to "Asha Verma", R.id.et_mobile to "9876543210", R.id.et_email to "asha@example.com",
            R.id.et_state to "Maharashtra", R.id.et_district to "Thane", R.id.et_city to "Kalyan", R.id.et_address1 to "Flat 4",
            R.id.et_pincode to "421301")
        val messages = listOf(R.string.empty_user_name, R.string.empty_mobile_error_message, R.string.empty_email_error_message,
            R.string.empty_state_error_message, R.string.empty_district_error_message, R.string.empty_city_error_message,
            R.string.empty_address1_error_message, R.string.empty_zip_error_message)
        // Fields are filled in the order the screen checks them. Each save with the next field
        // still empty must toast that field's own error.
        for ((i, message) in messages.withIndex()) {
            click(screen.findViewById(R.id.tv_save))
            assertEquals(app.getString(message), toast())
            screen.findViewById<EditText>(fields[i].first).setText(fields[i].second)
        }
        click(screen.findViewById(R.id.tv_save))
        // The returned AddressPojo keeps city and district separate, holding the typed city and
        // the typed district.
        val result = shadowOf(screen).resultIntent.getParcelableExtra<AddressPojo>(AddAddressActivity.EXTRA_ADD_ADDRESS)!!
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("Kalyan", result.userCity)
        assertEquals("Thane", result.district)
    }

    @Test
    fun upcomingAuctionShowsDetailsAndRegisters() {
        signIn()
        val screen = launch(ProductActivity::class.java, Intent().putExtra("PRODUCT", product("101")))
        assertEquals("Phone X", screen.findViewById<TextView>(R.id.tv_product_name).text.toString())
        assertEquals(2, screen.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Runs the looper for one second, then expects the opening-time text to start with 1 hour
        // 59 minutes.
        assertTrue(screen.findViewById<TextView>(R.id.tv_open_time).text.startsWith("[ 1 hour 59 minutes"))
        val register = screen.findViewById<ImageView>(R.id.register)
        await { register.visibility == View.VISIBLE }
        click(register)
        // The register dialog shows the entry fee of 20. The confirm dialog then rejects an empty
        // transaction id before it accepts TXN42.
        assertTrue(dialogTexts().contains("20"))
        click(dialog().findViewById(R.id.tv_continue))
        val confirm = dialog()
        click(confirm.findViewById(R.id.tv_paytm))
        assertTrue(dialogTexts().contains(app.getString(R.string.empty_txnid_error_message)))
        confirm.findViewById<EditText>(R.id.et_txn_id).setText("TXN42")
        click(confirm.findViewById(R.id.tv_paytm))
        await { dialogTexts().contains("You are registered for Phone X") }
        confirmSweetAlert()
        // A successful registration hides the register button and records an amount of 20 in
        // ApiStub's registrations table.
        assertEquals(View.GONE, register.visibility)
        assertEquals("20", ApiStub.table("registrations").last()["amount"])
    }

    @Test
    fun upcomingAuctionLeftBeforeTheRegistrationIsAnsweredShowsNothing() {
        signIn()
        val screen = Robolectric.buildActivity(ProductActivity::class.java, Intent().putExtra("PRODUCT", product("101"))).setup()
        val register = screen.get().findViewById<ImageView>(R.id.register)
        await { register.visibility == View.VISIBLE }
        click(register)
        click(dialog().findViewById(R.id.tv_continue))
        dialog().findViewById<EditText>(R.id.et_txn_id).setText("TXN42")
        // The payment is sent, and the activity is then paused, stopped and destroyed before the
        // answer arrives. The success dialog must never appear.
        assertFalse(shownAfterLeaving({ click(dialog().findViewById(R.id.tv_paytm)) }, { screen.pause().stop().destroy() }) {
            dialogTexts().contains("You are registered for Phone X") })
    }

    /**
     * Opens the bid dialog, types the amount and sends it, leaving the dialog that answers open
     * for the caller to read.
     */
    private fun bid(screen: LiveProductActivity, amount: String) {
        click(screen.findViewById(R.id.iv_bid))
        dialog().findViewById<EditText>(R.id.et_amount).setText(amount)
        click(dialog().findViewById(R.id.tv_paytm))
    }

    @Test
    fun liveAuctionShowsTheTopBidAndTakesAHigherOne() {
        signIn()
        val screen = launch(LiveProductActivity::class.java, Intent().putExtra("PRODUCT", product("103")))
        val top = screen.findViewById<TextView>(R.id.tv_last_bid_amount)
        // The screen must both load the top bid of 140 and mark the user as registered before bids
        // are tried.
        await { top.text.toString() == "140" && screen.isRegister }
        assertEquals("Ravi Kumar", screen.findViewById<TextView>(R.id.last_bidder_name).text.toString())
        assertEquals("XXXXX456780", screen.findViewById<TextView>(R.id.last_bidder_mobile).text.toString())
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rv_participants).adapter!!.itemCount)
        // An empty amount, an amount of 50 and an amount equal to the top bid of 140 are each
        // rejected with their own message.
        val checks = listOf("" to R.string.empty_amount_error_message, "50" to R.string.invalid_amount_auction_error_message,
            "140" to R.string.invalid_amount_error_message)
        for ((amount, message) in checks) {
            bid(screen, amount)
            assertTrue(dialogTexts().contains(app.getString(message)))
        }
        bid(screen, "150")
        await { dialogTexts().contains("Your bid of 150 is placed") }
        // Running ten seconds lets the screen load the top bid again, so it shows the new 150 and
        // the user's name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        await { top.text.toString() == "150" }
        assertEquals("Asha Verma", screen.findViewById<TextView>(R.id.last_bidder_name).text.toString())
        // Once offline, a bid is refused with the internet-failure message.
        offline()
        bid(screen, "200")
        assertTrue(dialogTexts().contains(app.getString(R.string.internet_failure)))
    }

    @Test
    fun liveAuctionRegistersAnUnregisteredUserWithTheEntryFee() {
        // User "3" is not registered for product 103, so the screen prompts first. The bid button
        // then leads through registration with a fee of 5 and is hidden afterwards.
        signIn("3")
        val screen = launch(LiveProductActivity::class.java, Intent().putExtra("PRODUCT", product("103")))
        await { dialogTexts().contains("Please register for this auction to bid") }
        click(screen.findViewById(R.id.iv_bid))
        click(dialog().findViewById(R.id.tv_continue))
        dialog().findViewById<EditText>(R.id.et_txn_id).setText("TXN77")
        click(dialog().findViewById(R.id.tv_paytm))
        await { dialogTexts().contains("You are registered for Earbuds") }
        assertEquals("5", ApiStub.table("registrations").last()["amount"])
        confirmSweetAlert()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_bid).visibility)
    }
}
