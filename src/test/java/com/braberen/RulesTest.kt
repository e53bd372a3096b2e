/*
 * Checks three pure rules on live screens. The first is which strings the login screen's email
 * check accepts. The second is how it formats a server time in the noon hour. The third is how the
 * upcoming and live auction screens spell out a remaining time in milliseconds.
 */
package com.braberen

import android.content.Intent
import com.braberen.activity.LiveProductActivity
import com.braberen.activity.LoginActivity
import com.braberen.activity.ProductActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest : AppTest() {

    @Test
    fun emailValidationAcceptsOnlyWholeAddresses() {
        val screen = launch(LoginActivity::class.java)
        assertTrue(screen.isEmailValid("asha.v-1@mail.example.com"))
        assertTrue(screen.isEmailValid("ASHA@EXAMPLE.IN"))
        // The rejected inputs cover a missing at sign, a missing domain, a missing dot, a
        // one-letter and a six-letter last label, and a space. Each one is passed as the assertion
        // message.
        for (bad in listOf("asha", "asha@", "asha@example", "asha@example.c", "asha@example.comcom", "as ha@example.com")) {
            assertFalse(bad, screen.isEmailValid(bad))
        }
    }

    @Test
    fun serverTimesInTheNoonHourShowAfterNoon() {
        // An hour of 12 must print as PM, so 12:30 reads as 12:30 PM and not AM.
        assertEquals("01 November, 12:30 PM", launch(LoginActivity::class.java).changeDateTimeFromat("2026-11-01 12:30:00"))
    }

    @Test
    fun countdownsShowEachUnitFromTheLargestPresent() {
        signIn()
        val upcoming = launch(ProductActivity::class.java, Intent().putExtra("PRODUCT", product("101")))
        val live = launch(LiveProductActivity::class.java, Intent().putExtra("PRODUCT", product("103")))
        // Both screens must give identical text. For example, 90061000 ms is 90061 s, which is 1
        // day (86400) + 1 hour (3600) + 1 minute (60) + 1 second. A zero middle unit still appears
        // once a larger one exists, and 0 gives an empty string.
        for (countdown in listOf(upcoming::getCountdownText, live::getCountdownText)) {
            assertEquals("1 day 1 hour 1 minute 1 second ", countdown(90061000L).toString())
            assertEquals("2 hours 0 minutes 5 seconds ", countdown(7205000L).toString())
            assertEquals("59 seconds ", countdown(59000L).toString())
            assertEquals("", countdown(0L).toString())
        }
    }
}
