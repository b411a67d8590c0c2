/*
 * Shows the two string extras it was started with and goes back on the back control; it keeps no
 * state and makes no request.
 */
package com.ralritra.app

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows what AllGameFilterScreen opened it for: the market's name as title and the tapped game's key. */
class AllGameBidScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_game_bid)
        findViewById<TextView>(R.id.welcometxt).text = intent.getStringExtra("game_name")
        // AllGameFilterScreenTest sends the tapped tile's key, such as Jodi_digit, in game_type,
        // while the market's own type travels as market_type.
        findViewById<TextView>(R.id.game_key).text = intent.getStringExtra("game_type")
        findViewById<View>(R.id.userbackbut).setOnClickListener { onBackPressed() }
    }
}
