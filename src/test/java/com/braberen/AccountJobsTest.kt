package com.braberen

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.braberen.activity.ChangePasswordActivity
import com.braberen.activity.LoginActivity
import com.braberen.activity.MainActivity
import com.braberen.activity.ProfileActivity
import com.braberen.activity.RegisterActivity
import com.braberen.activity.SplashActivity
import com.braberen.stub.ApiStub
import com.google.android.material.navigation.NavigationView
import com.lanbefen.dialog.ForgetPasswordDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class AccountJobsTest : AppTest() {

    /**
     * Returns the class name of the screen the splash starts, or null when it shows a dialog
     * instead. Each turn advances the looper clock 100 ms so the splash's delay can run out.
     */
    private fun splashGoesTo(): String? {
        val splash = launch(SplashActivity::class.java)
        var next: String? = null
        await {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = started(splash)?.component?.className
            next != null || ShadowDialog.getLatestDialog()?.isShowing == true
        }
        return next
    }

    @Test
    fun launchGoesToLoginWhichOpensTheDashboard() {
        val splash = launch(SplashActivity::class.java)
        var next: Intent? = null
        // Advancing the clock, not just idling, is what lets the splash's delayed move happen.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); next = started(splash); next != null }
        // The login screen is started with the splash's own intent, as the system would do.
        val login = launch(LoginActivity::class.java, next)
        login.findViewById<EditText>(R.id.et_email).setText("ravi@example.com")
        login.findViewById<EditText>(R.id.et_password).setText("ravi@123")
        click(login.findViewById(R.id.tv_server_login))
        await { started(login)?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun launchRoutesByStoredUserOrAsksForUpdate() {
        // Traced: with no stored user the splash goes to login; with a stored user it goes to the
        // dashboard, even while the store check fails; with a store version of 2.0 it starts
        // nothing and shows an update dialog.
        assertEquals(LoginActivity::class.java.name, splashGoesTo())
        signIn()
        assertEquals(MainActivity::class.java.name, splashGoesTo())
        ApiStub.failing.add("store")
        assertEquals(MainActivity::class.java.name, splashGoesTo())
        ApiStub.failing.clear()
        ApiStub.storeVersion = "2.0"
        assertNull(splashGoesTo())
        assertTrue(dialogTexts().contains("UPDATE NOW"))
    }

    /**
     * Sets refreshedToken before the click so the token sent after login is known. It returns
     * without waiting, so callers await or read the toast themselves.
     */
    private fun login(email: String, password: String, token: String = ""): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.refreshedToken = token
        login.findViewById<EditText>(R.id.et_email).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        click(login.findViewById(R.id.tv_server_login))
        return login
    }

    @Test
    fun loginStoresTheUserAndOpensTheDashboard() {
        val login = login("asha@example.com", "asha@123", "push-token-1")
        await { prefs.getString("user_id", "") == "1" && ApiStub.tokens["1"] == "push-token-1" }
        assertEquals("ASHA10", prefs.getString("referral_code", ""))
        assertEquals("9876543210", prefs.getString("mobile", ""))
        // The stored password must not hold the typed one in plain text.
        assertFalse(prefs.getString("password", "")!!.contains("asha@123"))
        assertEquals(MainActivity::class.java.name, started(login)!!.component!!.className)
    }

    @Test
    fun loginChecksItsFieldsAndShowsTheServersRefusal() {
        // Empty fields are refused with a toast before any request, so these asserts read the
        // toast at once.
        login("", "x")
        assertEquals(app.getString(R.string.empty_mobile_error_message), toast())
        login("asha@example.com", "")
        assertEquals(app.getString(R.string.empty_password_error_message), toast())
        val wrong = login("asha@example.com", "wrong")
        await { toast() == "Invalid email or password" }
        assertNull(started(wrong))
        // The connection is checked before sending, so the failure toast also appears at once.
        offline()
        login("asha@example.com", "asha@123")
        assertEquals(app.getString(R.string.internet_failure), toast())
    }

    @Test
    fun loginOpensForgotPasswordAndRegister() {
        val login = launch(LoginActivity::class.java)
        click(login.findViewById(R.id.tv_register))
        assertEquals(RegisterActivity::class.java.name, started(login)!!.component!!.className)
        click(login.findViewById(R.id.tv_forgot_password))
        assertTrue(login.supportFragmentManager.fragments.single() is ForgetPasswordDialog)
    }

    @Test
    fun forgotPasswordChecksTheMobileAndSendsTheRequest() {
        val login = launch(LoginActivity::class.java)
        click(login.findViewById(R.id.tv_forgot_password))
        val view = login.supportFragmentManager.fragments.single().requireView()
        fun send(mobile: String) {
            view.findViewById<EditText>(R.id.et_mobile).setText(mobile)
            click(view.findViewById(R.id.tv_send))
        }
        send("")
        assertEquals(app.getString(R.string.empty_mobile_error_message), toast())
        // Five digits count as an invalid mobile; ten digits are sent.
        send("98765")
        assertEquals(app.getString(R.string.invalid_mobile_error_message), toast())
        send("9876543210")
        await { toast() == "Your password has been sent to your registered mobile" }
        // An unregistered number gets the server's refusal as the toast.
        send("9000000000")
        await { toast() == "This mobile is not registered" }
        offline()
        send("9876543210")
        assertEquals(app.getString(R.string.internet_failure), toast())
    }

    /**
     * zip stops at the shorter list, so passing four values leaves the promo code field as the new
     * screen had it.
     */
    private fun register(vararg values: String, screen: RegisterActivity = launch(RegisterActivity::class.java)): RegisterActivity {
        listOf(R.id.et_user_name, R.id.et_email, R.id.et_mobile, R.id.et_pass, R.id.et_promo_code)
            .zip(values).forEach { (id, value) -> screen.findViewById<EditText>(id).setText(value) }
        click(screen.findViewById(R.id.tv_submit))
        return screen
    }

    @Test
    fun signUpChecksEachFieldInOrder() {
        // Each case fills one more field, so the expected message is that of the first field still
        // empty or invalid, in this order: name, email, email form, mobile, mobile length,
        // password.
        val cases = listOf(
            listOf("", "", "", "") to R.string.empty_user_name,
            listOf("Kiran", "", "", "") to R.string.empty_email_error_message,
            listOf("Kiran", "kiran@", "", "") to R.string.invalid_email_error_message,
            listOf("Kiran", "kiran@example.com", "", "") to R.string.empty_mobile_error_message,
            listOf("Kiran", "kiran@example.com", "98765", "") to R.string.invalid_mobile_error_message,
            listOf("Kiran", "kiran@example.com", "9876500000", "") to R.string.empty_password_error_message)
        for ((values, message) in cases) {
            register(*values.toTypedArray())
            assertEquals(app.getString(message), toast())
        }
        // With every field valid, going offline gives the connection message instead of a request.
        offline()
        register("Kiran", "kiran@example.com", "9876500000", "pass")
        assertEquals(app.getString(R.string.internet_failure), toast())
    }

    @Test
    fun signUpMakesAnAccountThatLogsIn() {
        // ASHA10 is the seeded user's referral code, used here as the promo code.
        val screen = register("Kiran", "kiran@example.com", "9876500000", "kiran@1", "ASHA10")
        await { dialogTexts().contains("Registration successful. Please log in.") }
        // Pressing OK on the success dialog must finish the sign-up screen; the new account then
        // logs in and stores its name.
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)
        login("kiran@example.com", "kiran@1")
        await { prefs.getString("user_name", "") == "Kiran" }
    }

    @Test
    fun signUpLeftBeforeItsAnswerShowsNothing() {
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup()
        assertFalse(shownAfterLeaving({ register("Kiran", "kiran@example.com", "9876500000", "kiran@1", screen = screen.get()) },
            { screen.pause().stop().destroy() }) { dialogTexts().contains("Registration successful. Please log in.") })
    }

    @Test
    fun signUpShowsTheServersRefusalOfATakenEmail() {
        // The server refuses the seeded email, and the refusal shows as a toast.
        register("Asha", "asha@example.com", "9000000001", "pass")
        await { toast() == "This email is already registered" }
    }

    @Test
    fun profileShowsTheAccountAndAddressAndUpdatesIt() {
        signIn()
        val profile = launch(ProfileActivity::class.java)
        fun field(id: Int) = profile.findViewById<EditText>(id)
        assertEquals("Asha Verma", field(R.id.et_user_name).text.toString())
        await { field(R.id.et_city).text.toString() == "Pune" }
        assertEquals("12 MG Road", field(R.id.et_address).text.toString())
        field(R.id.et_city).setText("")
        click(profile.findViewById(R.id.tv_update))
        // An empty city is refused with a dialog, not a toast, before any request.
        assertTrue(dialogTexts().contains(app.getString(R.string.empty_city_error_message)))
        field(R.id.et_city).setText("Nashik")
        // A failing address request gives the generic request-failure toast; clearing the failure
        // lets the same click succeed.
        ApiStub.failing.add("addadress")
        click(profile.findViewById(R.id.tv_update))
        await { toast() == app.getString(R.string.request_failure) }
        ApiStub.failing.clear()
        click(profile.findViewById(R.id.tv_update))
        await { dialogTexts().contains("Your address is updated") }
        val again = launch(ProfileActivity::class.java)
        await { again.findViewById<EditText>(R.id.et_city).text.toString() == "Nashik" }
        assertEquals("Nashik", prefs.getString("city_name", ""))
    }

    @Test
    fun profileLeftBeforeTheUpdateIsAnsweredShowsNothing() {
        signIn()
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        await { screen.get().findViewById<EditText>(R.id.et_city).text.toString() == "Pune" }
        // Update is clicked only once the address has loaded, and the screen is then destroyed
        // before the answer arrives.
        assertFalse(shownAfterLeaving({ click(screen.get().findViewById(R.id.tv_update)) }, { screen.pause().stop().destroy() }) {
            dialogTexts().contains("Your address is updated") })
    }

    @Test
    fun changePasswordChecksAndStoresTheNewOne() {
        login("asha@example.com", "asha@123")
        await { prefs.getString("user_id", "") == "1" }
        val screen = launch(ChangePasswordActivity::class.java)
        fun change(old: String, new: String, confirm: String) {
            screen.findViewById<EditText>(R.id.et_old_password).setText(old)
            screen.findViewById<EditText>(R.id.et_new_password).setText(new)
            screen.findViewById<EditText>(R.id.et_confirm_password).setText(confirm)
            click(screen.findViewById(R.id.tv_change_password))
        }
        // Each refusal shows in a dialog right after the click, without awaiting a request; a
        // wrong old password is caught the same way.
        val cases = listOf(
            listOf("", "", "") to R.string.empty_old_pass_error_message,
            listOf("asha@123", "", "") to R.string.empty_new_pass_error_message,
            listOf("asha@123", "new@1", "") to R.string.empty_confirm_pass_error_message,
            listOf("nope", "new@1", "new@1") to R.string.old_pass_error_message,
            listOf("asha@123", "new@1", "new@2") to R.string.no_match_pass_error_message)
        for ((values, message) in cases) {
            change(values[0], values[1], values[2])
            assertTrue(dialogTexts().contains(app.getString(message)))
        }
        change("asha@123", "new@1", "new@1")
        await { dialogTexts().contains("Your password is changed") }
        // The new password must not be kept in plain text.
        assertFalse(prefs.getString("password", "")!!.contains("new@1"))
        change("new@1", "new@2", "new@2")
        await { ApiStub.table("users").first { it["member_id"] == "1" }["password"] == "new@2" }
        // The first password no longer logs in.
        login("asha@example.com", "asha@123")
        await { toast() == "Invalid email or password" }
    }

    @Test
    fun logoutAsksThenClearsTheUser() {
        signIn()
        val profile = launch(ProfileActivity::class.java)
        val main = launch(MainActivity::class.java)
        // The logout item goes straight to the drawer's handler, without opening the drawer.
        val logout = main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.drawer_menu_logout)
        main.onNavigationItemSelected(logout)
        // The negative button keeps both the user and the dashboard.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("1", prefs.getString("user_id", ""))
        assertFalse(main.isFinishing)
        main.onNavigationItemSelected(logout)
        press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(prefs.contains("user_id"))
        assertEquals(LoginActivity::class.java.name, started(main)!!.component!!.className)
        // Confirming removes user_id, starts the login screen, and finishes both the dashboard and
        // the profile screen launched before it.
        assertTrue(main.isFinishing && profile.isFinishing)
    }
}
