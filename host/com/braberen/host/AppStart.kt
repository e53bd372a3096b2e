// The Android host's part of starting the app here: Robolectric stands for the device. It starts
// the API stand-in on 127.0.0.1, does what the system would do from the manifest (FirebaseInitProvider),
// launches the launcher activity, SplashActivity, and prints each screen it reaches with its visible texts.
package com.braberen.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.braberen.activity.SplashActivity
import com.braberen.stub.ApiStub
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Texts a person sees in the view tree: shown TextViews, and the hints of empty fields. */
fun visibleTexts(view: View): List<String> = when {
    // A view hidden by itself or by an ancestor adds nothing, and its children are not visited.
    !view.isShown -> emptyList()
    // This case must come before the TextView case, since an EditText is a TextView. An empty
    // field shows its hint, and a field without a hint adds nothing.
    view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.toString())
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    // Children are visited in index order, so texts come out in view-tree order.
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Starts what the host starts before the first screen: the API stand-in, Firebase and a device id. */
fun startHost() {
    ApiStub.start()
    // Drops any FirebaseApp kept from an earlier start, so initializeApp below can register the
    // default app again.
    FirebaseApp.clearInstancesForTest()
    // Each start is a new process: Firebase's static instance and its store begin empty, bound to this app.
    ReflectionHelpers.setStaticField(FirebaseMessaging::class.java, "zzb", null)
    ReflectionHelpers.setStaticField(FirebaseInstanceId::class.java, "zzb", null)
    FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    // A fixed ANDROID_ID, so every start reports the same device id.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
}

/** Runs the main looper until the condition holds, letting background requests arrive. */
fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // idle() runs only tasks already due. Results posted by background threads are picked up
        // on a later pass.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        // Gives background threads time to post their results before the next pass.
        Thread.sleep(20)
    }
    return false
}

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        startHost()
        println("API stand-in: ${System.getProperty("braberen.api.url")}")
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(screen)
        // The splash checks the store's version, then moves on after 3 s.
        var next: Intent? = null
        // Each pass moves the looper clock on by 100 ms, so the splash's delay passes without
        // waiting it out in real time.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); next = shadowOf(screen).nextStartedActivity; next != null }
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        show(screen)
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        visibleTexts(activity.window.decorView).forEach { println("   $it") }
    }
}
