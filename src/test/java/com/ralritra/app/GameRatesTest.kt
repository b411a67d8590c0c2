/*
 * Tests GameRates against MockWebServer. Each case opens it from Home's drawer with game_list
 * answered by an empty list, then queues the game_rates answer. The checks cover the three rate
 * lists, the overlay and touch block, and the toasts for a refusal, a server error and a dropped
 * connection.
 */
package com.ralritra.app

import android.view.View
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameRatesTest : ServerTest() {
    /** Opened as a user opens it: from Home's drawer. */
    private fun open(ratesAnswer: () -> Unit): GameRates {
        // Each Home made here posts game_list first, so its answer is queued ahead of the rates
        // answer and its request taken before game_rates.
        answer("""{"status":true,"result":[]}""")
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        request("game_list")
        home.findViewById<View>(R.id.nav_game_rates).performClick()
        val rates = Robolectric.buildActivity(GameRates::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The overlay blocks touches until an answer: the server holds the request until it is given one.
        assertEquals(View.VISIBLE, rates.findViewById<View>(R.id.progressbar2).visibility)
        assertTrue(rates.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)
        ratesAnswer()
        return rates
    }

    @Test
    fun fullAnswerFillsTheThreeLists() {
        // Each key's rate is its index and the index followed by [tail], so that the tables can be told apart.
        fun table(tail: String) = listOf("single_digit", "jodi_digit", "single_pana", "double_pana", "tripple_pana",
            "half_sangam", "full_sangam", "bulk_single_pana", "bulk_double_pana", "bulk_triple_pana").withIndex()
            .joinToString(",") { (i, k) -> "\"${k}_val_1\":\"${i + 1}\",\"${k}_val_2\":\"${i + 1}$tail\"" }
        val rates = open { answer("""{"status":true,"game_rates":{"tb_game_rates":[{${table("0")}}],
            "tb_starline_game_rates":[{${table("00")}}],"tb_gali_disswar_game_rates":[{"single_digit_val_1":"5",
            "single_digit_val_2":"50","jodi_digit_val_1":"6","jodi_digit_val_2":"600"}]}}""") }
        val body = request("game_rates")
        assertTrue(body, body.contains("\"env_type\":\"Prod\""))
        // Half sangam appears twice, as A and B, both from half_sangam's 6/60, so ten keys make
        // eleven rows.
        assertEquals(listOf("Single Digit: 1/10", "Jodi Digit: 2/20", "Single Panna: 3/30", "Double Panna: 4/40",
            "Tripple Panna: 5/50", "Half Sangam A: 6/60", "Half Sangam B: 6/60", "Full Sangam: 7/70",
            "Bulk Single Pana: 8/80", "Bulk Double Pana: 9/90", "Bulk Triple Pana: 10/100"),
            rows(rates.findViewById(R.id.my_game_listview)))
        // The starline list shows seven of the ten keys, leaving out jodi digit and the two
        // sangams.
        assertEquals(listOf("Single Digit: 1/100", "Single Panna: 3/300", "Double Panna: 4/400", "Tripple Panna: 5/500",
            "Bulk Single Pana: 8/800", "Bulk Double Pana: 9/900", "Bulk Triple Pana: 10/1000"),
            rows(rates.findViewById(R.id.starlingameRatio)))
        // The third table's single_digit pair shows as Jodi Digit 5/50 and its jodi_digit pair as
        // Jodi 6/600.
        assertEquals(listOf("Jodi Digit: 5/50", "Jodi: 6/600"), rows(rates.findViewById(R.id.JackpotGameRatio)))
        assertEquals(View.GONE, rates.findViewById<View>(R.id.progressbar2).visibility)
        assertEquals(0, rates.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun refusalServerErrorAndDroppedConnectionAreToasted() {
        val rates = open { answer("""{"status":false}""") }
        waitForToast("Invalid User!")
        // takeRequest still finds the request after it has been answered, because MockWebServer
        // records requests in order.
        request("game_rates")
        assertEquals(View.GONE, rates.findViewById<View>(R.id.progressbar2).visibility)
        // A server error is refused the same way, and touches come back.
        val toasts = ShadowToast.shownToastCount()
        val failed = open { answerServerError() }
        request("game_rates")
        // The latest toast already reads Invalid User!, so waiting on its text would pass at once;
        // the test waits for the overlay and then counts toasts.
        waitUntil { failed.findViewById<View>(R.id.progressbar2).visibility == View.GONE }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("Invalid User!", ShadowToast.getTextOfLatestToast())
        assertEquals(0, failed.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Two drops are queued so that a retried attempt also fails and the call reaches
        // onFailure.
        open { repeat(2) { dropConnection() } }
        waitForToast("Unable to Connect to Internet")
    }
}
