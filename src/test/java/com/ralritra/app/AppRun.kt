/*
 * Drives the real screens in order, handing each started intent to the next buildActivity by hand,
 * since Robolectric records started activities without launching them. Unlike the screen tests it
 * queues no answers, so it talks to whatever serves RetrofitClient's port.
 */
package com.ralritra.app

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app from its launcher under Robolectric, the Android host here, against the backend's stand-in
 * (python3 stubs/server.py): signs in, lists the markets, shows the game rates and registers a UPI number,
 * printing what each screen shows. Run as the README says; no test suite of its own.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    @Test
    fun run() {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        // The mobile and password system properties override the default credentials.
        login.findViewById<EditText>(R.id.mobile).setText(System.getProperty("mobile", "9876543210"))
        login.findViewById<EditText>(R.id.password).setText(System.getProperty("password", "secret"))
        login.findViewById<View>(R.id.loginbut).performClick()
        // Login finishes only after a true status, so a refused sign-in fails here once
        // waitUntil's 5 s run out.
        waitUntil { login.isFinishing }
        println("Login: signed in")

        val home = Robolectric.buildActivity(Home::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // rows waits for an adapter, which Home sets only on a true status.
        show("Home, markets", home, R.id.market_listview)

        home.findViewById<View>(R.id.nav_game_rates).performClick()
        val rates = Robolectric.buildActivity(GameRates::class.java, shadowOf(home).nextStartedActivity).setup().get()
        show("Game rates, main", rates, R.id.my_game_listview)
        show("Game rates, starline", rates, R.id.starlingameRatio)
        show("Game rates, jackpot", rates, R.id.JackpotGameRatio)

        home.findViewById<EditText>(R.id.upi_number).setText("9123456789")
        home.findViewById<View>(R.id.paytmbut).performClick()
        // The overlay drops only when the add_number callback runs, so this waits for the answer.
        waitUntil { home.progressBar.visibility == View.GONE }
        println("Home, Paytm: '" + home.paytmNumber.text +
            "', toast: " + ShadowToast.getTextOfLatestToast())
    }

    private fun show(title: String, screen: Activity, list: Int) =
        println("$title:\n  " + rows(screen.findViewById<ListView>(list)).joinToString("\n  "))
}
