/*
 * Tests Login with MockWebServer in three cases. A successful sign-in must store the flag and open
 * Home, a refusal followed by a dropped connection must leave the form in place, and a stored flag
 * must skip the form. Robolectric gives each test fresh preferences, so only the last case starts
 * signed in.
 */
package com.ralritra.app

import android.view.View
import android.widget.EditText
import com.ralritra.app.session.MySession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : ServerTest() {
    /**
     * Clicks sign-in and returns without waiting; callers queue the answer first and do their own
     * waiting.
     */
    private fun signIn(): Login {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<EditText>(R.id.mobile).setText("9876543210")
        login.findViewById<EditText>(R.id.password).setText("secret")
        login.findViewById<View>(R.id.loginbut).performClick()
        return login
    }

    @Test
    fun signInStoresLoginAndOpensHome() {
        answer("""{"status":true,"msg":"ok"}""")
        val login = signIn()
        val body = request("login")
        assertTrue(body, body.contains("\"mobile\":\"9876543210\"") && body.contains("\"password\":\"secret\""))
        waitUntil { login.isFinishing }
        assertEquals(Home::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(MySession(login).getlogin())
    }

    @Test
    fun refusedOrUnreachableSignInStays() {
        answer("""{"status":false,"msg":"bad"}""")
        // The refusal serves the first click, and the two drops serve the second click and any
        // retried attempt.
        repeat(2) { dropConnection() }
        val login = signIn()
        waitForToast("Invalid User!")
        login.findViewById<View>(R.id.loginbut).performClick()
        waitForToast("Unable to Connect to Internet")
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing || MySession(login).getlogin())
    }

    @Test
    fun signedInStartSkipsTheForm() {
        // Set before the activity is built, so onCreate finds the flag and finishes without a
        // request.
        MySession(RuntimeEnvironment.getApplication()).setlogin(true)
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        assertTrue(login.isFinishing)
        assertEquals(Home::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
