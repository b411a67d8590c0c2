/*
 * Starts AllGameFilterScreen with a market's extras, then checks which tile groups it shows and
 * what intent a tapped tile sends to AllGameBidScreen. It does not extend ServerTest, so no
 * MockWebServer runs.
 */
package com.ralritra.app

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllGameFilterScreenTest {
    /** Started as Home starts it, with the market's four extras. */
    private fun open(marketType: String, openTime: String = "10:15:00"): AllGameFilterScreen {
        val intent = Intent(RuntimeEnvironment.getApplication(), AllGameFilterScreen::class.java)
            .putExtra("game_id", "7").putExtra("game_name", "Kalyan")
            .putExtra("open_time", openTime).putExtra("game_type", marketType)
        // setup runs create, start and resume, so the layout is ready for findViewById.
        return Robolectric.buildActivity(AllGameFilterScreen::class.java, intent).setup().get()
    }

    /** The visibility of starline, jackpot and main-market groups, and of the left/right jodi tile. */
    private fun shown(screen: AllGameFilterScreen) =
        listOf(R.id.starlineGames, R.id.jackpotGames, R.id.mainMarketGames, R.id.LeftRightJodi)
            .map { screen.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun groupsFollowMarketTypeAndOpenTime() {
        // MAIN_MARKET gives two layouts: at 23:59:59 all three groups show without left/right
        // jodi, and at 00:00:00 it matches STARLINE. Open time alone decides between them.
        assertEquals(listOf(true, false, false, true), shown(open("STARLINE")))
        assertEquals(listOf(false, true, false, true), shown(open("JACKPOT")))
        assertEquals(listOf(true, true, true, false), shown(open("MAIN_MARKET", "23:59:59")))
        assertEquals(listOf(true, false, false, true), shown(open("MAIN_MARKET", "00:00:00")))
    }

    @Test
    fun tappedTileOpensBidScreenWithItsKey() {
        val screen = open("JACKPOT")
        assertEquals("Kalyan", screen.findViewById<TextView>(R.id.welcometxt).text)
        for ((tile, key) in mapOf(R.id.jodi_digit to "Jodi_digit", R.id.digits_basis_jodi to "digit_based_jodi",
                R.id.LeftRightJodi to "left_right_jodi_digit")) {
            screen.findViewById<View>(tile).performClick()
            // nextStartedActivity removes the intent it returns, so each tile's click is read on
            // its own pass.
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(AllGameBidScreen::class.java.name, next.component!!.className)
            // game_type now carries the tile's key and the market's type moves to market_type;
            // game_id, name and open time pass through unchanged.
            assertEquals(listOf("7", "Kalyan", key, "JACKPOT", "10:15:00"),
                listOf("game_id", "game_name", "game_type", "market_type", "open_time").map { next.getStringExtra(it) })
            // The captured intent starts the bid screen directly, which must show the market name
            // and the key.
            val bid = Robolectric.buildActivity(AllGameBidScreen::class.java, next).setup().get()
            assertEquals("Kalyan", bid.findViewById<TextView>(R.id.welcometxt).text)
            assertEquals(key, bid.findViewById<TextView>(R.id.game_key).text)
        }
    }
}
