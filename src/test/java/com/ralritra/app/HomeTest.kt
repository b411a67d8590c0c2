/*
 * Tests Home against MockWebServer: the market list and the intent a tapped market sends, UPI
 * registration through each answer path, and logout from the drawer. Every case builds Home
 * through home(), which queues and consumes the game_list exchange first.
 */
package com.ralritra.app

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import com.ralritra.app.session.MySession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest : ServerTest() {
    private fun home(): Home {
        answer("""{"status":true,"result":[
            {"game_id":"1","game_name":"Kalyan","open_time":"10:15:00","game_type":"MAIN_MARKET"},
            {"game_id":7,"game_name":"Star 11","open_time":"11:00:00","game_type":"STARLINE"}]}""")
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        request("game_list")
        return home
    }

    @Test
    fun listsMarketsAndOpensTheTappedOne() {
        val home = home()
        assertEquals(listOf("Kalyan: 10:15:00", "Star 11: 11:00:00"), rows(home.listView))
        shadowOf(home.listView).performItemClick(1)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(AllGameFilterScreen::class.java.name, next.component!!.className)
        assertEquals(listOf("7", "Star 11", "11:00:00", "STARLINE"),
            listOf("game_id", "game_name", "open_time", "game_type").map { next.getStringExtra(it) })
    }

    @Test
    fun registeredNumberShowsUnderItsWallet() {
        val home = home()
        home.findViewById<EditText>(R.id.upi_number).setText("9123456789")
        // Three answers queued up front serve the next three posts in order. paytmbut gets a
        // boolean true, phonepebut gets the string "true" and googlepaybut gets a refusal; both
        // true forms must count as success.
        answer("""{"status":true,"msg":"1 added"}""", """{"status":"true","msg":"3 added"}""", """{"status":false}""")
        for ((button, wallet, upiType) in listOf(Triple(R.id.paytmbut, home.paytmNumber, "1"),
                Triple(R.id.phonepebut, home.phonepeNumber, "3"))) {
            home.findViewById<View>(button).performClick()
            // Still visible because the callback has not run yet: Retrofit posts it to the main
            // looper, which only waitUntil pumps.
            assertEquals(View.VISIBLE, home.progressBar.visibility)
            val body = request("add_number")
            assertTrue(body, body.contains("\"upi_type\":\"$upiType\"") && body.contains("\"mobile\":\"9123456789\""))
            waitUntil { wallet.text == "9123456789" }
            assertEquals("$upiType added", ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, home.progressBar.visibility)
            assertEquals(0, home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        home.findViewById<View>(R.id.googlepaybut).performClick()
        waitForToast("Invalid User!")
        // A refusal leaves googlepayNumber as it was, still empty.
        assertEquals("", home.googlepayNumber.text.toString())
        // A server error is refused the same way, and the overlay goes.
        val toasts = ShadowToast.shownToastCount()
        answerServerError()
        home.findViewById<View>(R.id.googlepaybut).performClick()
        assertEquals(View.VISIBLE, home.progressBar.visibility)
        // The previous toast already read Invalid User!, so the wait is on the overlay, and the
        // toast count proves a new toast was shown.
        waitUntil { home.progressBar.visibility == View.GONE }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("Invalid User!", ShadowToast.getTextOfLatestToast())
        assertEquals(0, home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun logoutClearsSessionAndStartsLoginOnANewTask() {
        val home = home()
        // Both values are set first so that their clearing can be seen.
        home.session.setlogin(true)
        home.session.setPin("1234")
        home.findViewById<View>(R.id.menubut).performClick()
        settle(home)
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START))
        home.findViewById<View>(R.id.nav_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(home)
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertFalse(MySession(home).getlogin())
        // The pin reads back as an empty string, not null, so logout writes it empty rather than
        // removing it.
        assertEquals("", home.getSharedPreferences("MySession", 0).getString("pin", null))
        val next = shadowOf(home).nextStartedActivity
        assertEquals(Login::class.java.name, next.component!!.className)
        // NEW_TASK with CLEAR_TASK replaces the whole back stack with Login, so back cannot return
        // to Home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(home.isFinishing)
    }

    /** DrawerLayout slides only as it is drawn: step it until it comes to rest. */
    private fun settle(home: Home) = repeat(60) {
        home.drawerLayout.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}
