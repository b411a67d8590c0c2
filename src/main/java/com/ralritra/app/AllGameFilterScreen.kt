/*
 * Shows a screen of game-type tiles for one market and starts AllGameBidScreen with the chosen
 * type. onCreate hides the title bar, inflates the layout and calls initvalues. initvalues binds
 * every view, copies the market details from the launching Intent, then calls ListThegame.
 * ListThegame picks which of the three tile groups to show, using the market type and, for the
 * main market, the current time against the open time. Each tile's click listener passes a fixed
 * game-type string to callwindow, which forwards it with the stored market details.
 */
package com.ralritra.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

class AllGameFilterScreen : AppCompatActivity() {
    /**
     * Tile views bound in initvalues; each is lateinit, so reading one before initvalues runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var single_digit:RelativeLayout
    lateinit var single_digit_bulk:RelativeLayout
    lateinit var single_pana:RelativeLayout
    lateinit var single_pana_bulk:RelativeLayout
    lateinit var double_pana:RelativeLayout
    lateinit var double_pana_bulk:RelativeLayout
    lateinit var triple_pana:RelativeLayout
    lateinit var penel_group:RelativeLayout
    lateinit var sp_dt_tp:RelativeLayout
    lateinit var choice_pana_sp_dp:RelativeLayout
    lateinit var sp_motor:RelativeLayout
    lateinit var dp_motor:RelativeLayout
    lateinit var odd_even:RelativeLayout
    lateinit var short_long_line:RelativeLayout
    lateinit var two_digit_panel:RelativeLayout
    lateinit var fancy_chart:RelativeLayout
    lateinit var red_bracket:RelativeLayout
    lateinit var half_sangam_a:RelativeLayout
    lateinit var half_sangam_b:RelativeLayout
    lateinit var full_sangam:RelativeLayout
    lateinit var jodi_digit:RelativeLayout
    lateinit var jodi_digit_bulk:RelativeLayout
    lateinit var group_jodi:RelativeLayout
    lateinit var digits_basis_jodi:RelativeLayout
    lateinit var cross_jodi:RelativeLayout
    lateinit var left_right_jodi_digit:RelativeLayout
    lateinit var colomn_jodi:RelativeLayout

    /**
     * Copied from the launching Intent in initvalues; a missing extra is stored as the text
     * "null", because toString on a null String? returns that text.
     */
    lateinit var getgamename: String
    lateinit var getgameid: String
    lateinit var getopentime: String
    lateinit var getMarketType: String

    lateinit var backBUT: ImageView
    lateinit var windowtitle: TextView

    /**
     * Containers for the three tile groups whose visibility ListThegame sets; it only ever sets
     * VISIBLE on them, so a group it doesn't touch keeps the visibility given in the layout.
     */
    lateinit var starlineGames: LinearLayout
    lateinit var jackpotGames: LinearLayout
    lateinit var mainMarketGames: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to come before setContentView adds content to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_starline_game_list)

        // initvalues must run before the listeners below, since they dereference the lateinit tile
        // fields it assigns.
        initvalues()
        backBUT.setOnClickListener {
            onBackPressed()
        }
        single_digit.setOnClickListener { callwindow("single_digit") }
        single_digit_bulk.setOnClickListener { callwindow("single_digit_bulk") }
        single_pana.setOnClickListener { callwindow("single_pana") }
        single_pana_bulk.setOnClickListener { callwindow("single_pana_bulk") }
        double_pana.setOnClickListener { callwindow("double_pana") }
        double_pana_bulk.setOnClickListener { callwindow("double_pana_bulk") }
        triple_pana.setOnClickListener { callwindow("triple_pana") }
        penel_group.setOnClickListener { callwindow("penel_group") }
        sp_dt_tp.setOnClickListener { callwindow("sp_dt_tp") }
        choice_pana_sp_dp.setOnClickListener { callwindow("choice_pana_sp_dp") }

        sp_motor.setOnClickListener { callwindow("sp_motor") }
        dp_motor.setOnClickListener { callwindow("dp_motor") }
        odd_even.setOnClickListener { callwindow("odd_even") }
        short_long_line.setOnClickListener { callwindow("short_long_line") }
        two_digit_panel.setOnClickListener { callwindow("two_digit_panel") }
        fancy_chart.setOnClickListener { callwindow("fancy_chart") }
        red_bracket.setOnClickListener { callwindow("red_bracket") }
        half_sangam_a.setOnClickListener { callwindow("half_sangam_a") }
        half_sangam_b.setOnClickListener { callwindow("half_sangam_b") }
        full_sangam.setOnClickListener { callwindow("full_sangam") }

        // The string sent is a fixed literal per tile, not the view id, so it can differ from the
        // field name: jodi_digit sends "Jodi_digit" and digits_basis_jodi sends
        // "digit_based_jodi".
        jodi_digit.setOnClickListener { callwindow("Jodi_digit") }
        jodi_digit_bulk.setOnClickListener { callwindow("Jodi_digit_bulk") }
        group_jodi.setOnClickListener { callwindow("group_jodi") }
        digits_basis_jodi.setOnClickListener { callwindow("digit_based_jodi") }
        cross_jodi.setOnClickListener { callwindow("cross_jodi") }
        left_right_jodi_digit.setOnClickListener { callwindow("left_right_jodi_digit") }
        colomn_jodi.setOnClickListener { callwindow("colomn_jodi") }
    }

    private fun initvalues() {
        backBUT = findViewById(R.id.userbackbut)
        getgameid = intent.getStringExtra("game_id").toString()
        getgamename = intent.getStringExtra("game_name").toString()
        getopentime = intent.getStringExtra("open_time").toString()
        getMarketType = intent.getStringExtra("game_type").toString()
        starlineGames = findViewById(R.id.starlineGames)
        jackpotGames = findViewById(R.id.jackpotGames)
        mainMarketGames = findViewById(R.id.mainMarketGames)

        single_digit = findViewById(R.id.single_digit)
        single_digit_bulk = findViewById(R.id.single_digit_bulk)
        single_pana = findViewById(R.id.single_pana)
        single_pana_bulk = findViewById(R.id.single_pana_bulk)
        double_pana = findViewById(R.id.double_pana)
        double_pana_bulk = findViewById(R.id.double_pana_bulk)
        triple_pana = findViewById(R.id.triple_pana)
        penel_group = findViewById(R.id.penel_group)
        sp_dt_tp = findViewById(R.id.sp_dt_tp)
        choice_pana_sp_dp = findViewById(R.id.choice_pana_sp_dp)
        sp_motor = findViewById(R.id.sp_motor)
        dp_motor = findViewById(R.id.dp_motor)
        odd_even = findViewById(R.id.odd_even)
        short_long_line = findViewById(R.id.short_long_line)
        two_digit_panel = findViewById(R.id.two_digit_panel)
        fancy_chart = findViewById(R.id.fancy_chart)
        red_bracket = findViewById(R.id.red_bracket)
        half_sangam_a = findViewById(R.id.half_sangam_a)
        half_sangam_b = findViewById(R.id.half_sangam_b)
        full_sangam = findViewById(R.id.full_sangam)
        jodi_digit = findViewById(R.id.jodi_digit)
        jodi_digit_bulk = findViewById(R.id.jodi_digit_bulk)
        group_jodi = findViewById(R.id.group_jodi)
        digits_basis_jodi = findViewById(R.id.digits_basis_jodi)
        cross_jodi = findViewById(R.id.CrossJodi)
        left_right_jodi_digit = findViewById(R.id.LeftRightJodi)
        colomn_jodi = findViewById(R.id.colomn_jodi)

        windowtitle = findViewById(R.id.welcometxt)
        ListThegame()
    }

    /**
     * Sets the title to the game name and shows tile groups by exact, case-sensitive match on the
     * market type; the three checks are separate ifs, and a type matching none of them, such as
     * "null", changes no visibility.
     */
    private fun ListThegame() {
        windowtitle.setText(getgamename)
        if (getMarketType == "STARLINE")
        {
            starlineGames.visibility = View.VISIBLE
        }
        if (getMarketType == "JACKPOT")
        {
            jackpotGames.visibility = View.VISIBLE
        }
        if (getMarketType == "MAIN_MARKET")
        {
            // The current time is formatted to HH:mm:ss text and parsed back with the same pattern
            // as the open time, so both Dates hold only a time of day on the same default date and
            // compare as clock times. open_time must have that form; otherwise parse throws
            // ParseException, which nothing here catches.
            val formate = SimpleDateFormat("HH:mm:ss")
            val getcurrentdatetime = LocalDateTime.now()
            val dateformate = DateTimeFormatter.ofPattern("HH:mm:ss")
            val getcurrentdatetime2 = getcurrentdatetime.format(dateformate)
            val date1: Date = formate.parse(getcurrentdatetime2)
            val date2: Date = formate.parse(getopentime)
            // Date.compareTo gives -1, 0 or 1. With open time 10:00:00, now 09:30:00 gives -1 and
            // now 10:00:00 gives 0, both taking the first branch; 10:00:01 gives 1 and takes the
            // else branch.
            val compersion = date1.compareTo(date2)
            Log.d("caperision", "caperision = $compersion")
            // Until the market opens all game groups are offered
            if (compersion < 1)
            {
                starlineGames.visibility = View.VISIBLE
                mainMarketGames.visibility = View.VISIBLE
                jackpotGames.visibility = View.VISIBLE
                // In the first branch all three groups are shown, but the LeftRightJodi tile
                // inside them is hidden.
                left_right_jodi_digit.visibility = View.GONE
            }
            else {
                // Once the open time has passed, only the starline group is made visible; the
                // other two keep their layout visibility.
                starlineGames.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the bid-screen Intent from the stored market fields. The incoming market type, which
     * arrived under "game_type", is sent on as "market_type", while "game_type" now carries the
     * tapped tile's string.
     */
    private fun callwindow(gametype: String) {
        val callme = Intent(this, AllGameBidScreen::class.java)
        callme.putExtra("game_id", getgameid)
        callme.putExtra("game_name", getgamename)
        callme.putExtra("game_type", gametype)
        callme.putExtra("market_type", getMarketType)
        callme.putExtra("open_time", getopentime)
        startActivity(callme)
    }
}
