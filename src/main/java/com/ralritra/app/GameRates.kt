/*
 * Fetches three rate tables from the server once when the screen opens and shows them in three
 * lists: main games, starline, and the gali disswar table, which fills the jackpot list. onCreate
 * binds the views, then retrofitcalling posts the app key and environment name. While the request
 * runs, myHideShowProgress shows an overlay and blocks touches. The response callback joins each
 * pair of rate fields into a "first/second" string and gives parallel arrays of labels and values
 * to one ListAdapter per list. Each callback branch ends by lifting the overlay again.
 */
package com.ralritra.app

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ralritra.app.adapters.ListAdapter
import com.ralritra.app.retrofit.AppKeyHolderClass
import com.ralritra.app.retrofit.RetrofitClient
import com.ralritra.app.session.MySession
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameRates : AppCompatActivity() {
    /**
     * A RelativeLayout, not a ProgressBar widget, used as a loading overlay that is switched
     * between VISIBLE and GONE.
     */
    lateinit var progressBar: RelativeLayout
    lateinit var app_key: AppKeyHolderClass
    lateinit var backbut: ImageView
    lateinit var listView: ListView
    lateinit var listViewStarline: ListView
    lateinit var listViewJackpot: ListView
    lateinit var session: MySession

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been set; the action bar may be absent, so it is hidden null-safely.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_rate)
        session = MySession(applicationContext)
        // initvalues has to run before retrofitcalling: myHideShowProgress reads the lateinit
        // progressBar at once, and the reverse order would throw
        // UninitializedPropertyAccessException.
        initvalues()
        retrofitcalling()
        // The listener is attached only after initvalues has assigned the lateinit backbut.
        backbut.setOnClickListener {onBackPressed()}
    }

    private fun initvalues() {
        backbut= findViewById(R.id.userbackbut)
        listView = findViewById(R.id.my_game_listview)
        // The jackpot list is filled from tb_gali_disswar_game_rates; there is no separate jackpot
        // table in the response.
        listViewJackpot = findViewById(R.id.JackpotGameRatio)
        listViewStarline = findViewById(R.id.starlingameRatio)


        progressBar=findViewById(R.id.progressbar2)
    }

    /**
     * Sends one asynchronous request and builds all three adapters inside its success branch, so
     * the lists stay empty until a reply with status true arrives.
     */
    private fun retrofitcalling() {
        myHideShowProgress(true)
        val jsonvalues=JsonObject()
        // A new AppKeyHolderClass supplies the key here; the app_key field is never assigned or
        // read.
        jsonvalues.addProperty("app_key",AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")

        // enqueue returns immediately, and Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views and show Toasts directly.
        RetrofitClient.getService().Maingamerates(jsonvalues).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>){
                if(response.isSuccessful) {
                    // toString gives JSON text, and stripping quotes lets both a boolean true and
                    // the string "true" match. A null body or a missing key makes Kotlin's
                    // nullable toString return "null", which falls to the else branch.
                    val status = response.body()?.get("status").toString().replace("\"", "")
                    if (status == "true") {
                        val game_rates = response.body()?.getAsJsonObject("game_rates")
                        // Each table is looked up by name. A missing array stays null, and the ?.
                        // chain below carries that null through to every value read from it.
                        val tb_game_rates_Array: JsonArray? = game_rates!!.getAsJsonArray("tb_game_rates")
                        val tb_starline_game_rates_Array: JsonArray? = game_rates.getAsJsonArray("tb_starline_game_rates")
                        val tb_gali_disswar_game_rates_Array: JsonArray? = game_rates.getAsJsonArray("tb_gali_disswar_game_rates")

                        // Only the first element of each array is read; any later rows are
                        // ignored.
                        val tb_game_rates= tb_game_rates_Array?.get(0)?.getAsJsonObject()
                        val tb_starline_game_rates= tb_starline_game_rates_Array?.get(0)?.getAsJsonObject()
                        val tb_gali_disswar_game_rates= tb_gali_disswar_game_rates_Array?.get(0)?.getAsJsonObject()

                        // Each rate is the JSON text with quotes removed, so 10 and "10" both
                        // become 10. A missing key, or a missing table, yields the literal text
                        // null, and that text appears in the list.
                        val single_digit_val_1 : String =   tb_game_rates?.get("single_digit_val_1").toString().replace("\"","")
                        val single_digit_val_2 : String =   tb_game_rates?.get("single_digit_val_2").toString().replace("\"","")
                        val jodi_digit_val_1 : String =   tb_game_rates?.get("jodi_digit_val_1").toString().replace("\"","")
                        val jodi_digit_val_2 : String =   tb_game_rates?.get("jodi_digit_val_2").toString().replace("\"","")
                        val single_pana_val_1 : String =    tb_game_rates?.get("single_pana_val_1").toString().replace("\"","")
                        val single_pana_val_2 : String =    tb_game_rates?.get("single_pana_val_2").toString().replace("\"","")
                        val double_pana_val_1 : String =    tb_game_rates?.get("double_pana_val_1").toString().replace("\"","")
                        val double_pana_val_2 : String =    tb_game_rates?.get("double_pana_val_2").toString().replace("\"","")
                        val tripple_pana_val_1 : String =   tb_game_rates?.get("tripple_pana_val_1").toString().replace("\"","")
                        val tripple_pana_val_2 : String =   tb_game_rates?.get("tripple_pana_val_2").toString().replace("\"","")
                        val half_sangam_val_1 : String =    tb_game_rates?.get("half_sangam_val_1").toString().replace("\"","")
                        val half_sangam_val_2 : String =    tb_game_rates?.get("half_sangam_val_2").toString().replace("\"","")
                        val full_sangam_val_1 : String =    tb_game_rates?.get("full_sangam_val_1").toString().replace("\"","")
                        val full_sangam_val_2 : String =    tb_game_rates?.get("full_sangam_val_2").toString().replace("\"","")
                        val bulk_single_pana_val_1 : String = tb_game_rates?.get("bulk_single_pana_val_1").toString().replace("\"","")
                        val bulk_single_pana_val_2 : String =   tb_game_rates?.get("bulk_single_pana_val_2").toString().replace("\"","")
                        val bulk_double_pana_val_1 : String = tb_game_rates?.get("bulk_double_pana_val_1").toString().replace("\"","")
                        val bulk_double_pana_val_2 : String = tb_game_rates?.get("bulk_double_pana_val_2").toString().replace("\"","")
                        val bulk_triple_pana_val_1 : String = tb_game_rates?.get("bulk_triple_pana_val_1").toString().replace("\"","")
                        val bulk_triple_pana_val_2 : String = tb_game_rates?.get("bulk_triple_pana_val_2").toString().replace("\"","")

                        // The starline table is read with the same key names as the main table,
                        // without the jodi and sangam keys; the dgt/pna spellings only keep these
                        // local names apart.
                        val single_dgt_val_1 : String = tb_starline_game_rates?.get("single_digit_val_1").toString().replace("\"","")
                        val single_dgt_val_2 : String = tb_starline_game_rates?.get("single_digit_val_2").toString().replace("\"","")
                        val single_pna_val_1 : String = tb_starline_game_rates?.get("single_pana_val_1").toString().replace("\"","")
                        val single_pna_val_2 : String = tb_starline_game_rates?.get("single_pana_val_2").toString().replace("\"","")
                        val double_pna_val_1 : String = tb_starline_game_rates?.get("double_pana_val_1").toString().replace("\"","")
                        val double_pna_val_2 : String = tb_starline_game_rates?.get("double_pana_val_2").toString().replace("\"","")
                        val triple_pna_val_1 : String = tb_starline_game_rates?.get("tripple_pana_val_1").toString().replace("\"","")
                        val triple_pna_val_2 : String = tb_starline_game_rates?.get("tripple_pana_val_2").toString().replace("\"","")
                        val bulk_single_pna_val_1 : String = tb_starline_game_rates?.get("bulk_single_pana_val_1").toString().replace("\"","")
                        val bulk_single_pna_val_2 : String = tb_starline_game_rates?.get("bulk_single_pana_val_2").toString().replace("\"","")
                        val bulk_double_pna_val_1 : String = tb_starline_game_rates?.get("bulk_double_pana_val_1").toString().replace("\"","")
                        val bulk_double_pna_val_2 : String = tb_starline_game_rates?.get("bulk_double_pana_val_2").toString().replace("\"","")
                        val bulk_triple_pna_val_1 : String = tb_starline_game_rates?.get("bulk_triple_pana_val_1").toString().replace("\"","")
                        val bulk_triple_pna_val_2 : String = tb_starline_game_rates?.get("bulk_triple_pana_val_2").toString().replace("\"","")

                        // The gali disswar table supplies just two pairs, single digit and jodi
                        // digit.
                        val single_digit_val_1_dswar  : String = tb_gali_disswar_game_rates?.get("single_digit_val_1").toString().replace("\"","")
                        val single_digit_val_2_dswar  : String = tb_gali_disswar_game_rates?.get("single_digit_val_2").toString().replace("\"","")
                        val jodi_digit_val_1_dswar : String = tb_gali_disswar_game_rates?.get("jodi_digit_val_1").toString().replace("\"","")
                        val jodi_digit_val_2_dswar : String = tb_gali_disswar_game_rates?.get("jodi_digit_val_2").toString().replace("\"","")

                        // The 11 labels are matched to Allgamevallist by position, so adding or
                        // reordering a game means changing both arrays the same way.
                        var ALLgameNamelist = arrayOf("Single Digit","Jodi Digit","Single Panna","Double Panna","Tripple Panna","Half Sangam A","Half Sangam B","Full Sangam","Bulk Single Pana","Bulk Double Pana","Bulk Triple Pana")
                        // For example, values 10 and 95 give "10/95"; a missing second value gives
                        // "10/null".
                        var single_val=single_digit_val_1 +"/"+single_digit_val_2
                        var jodi_val=jodi_digit_val_1 +"/"+jodi_digit_val_2
                        var single_pana_val=single_pana_val_1 +"/"+single_pana_val_2
                        var double_val=double_pana_val_1 +"/"+double_pana_val_2
                        var tripple_val=tripple_pana_val_1 +"/"+tripple_pana_val_2
                        var half_val=half_sangam_val_1 +"/"+half_sangam_val_2
                        var full_val=full_sangam_val_1 +"/"+full_sangam_val_2
                        var bulk_single_val= bulk_single_pana_val_1+"/"+bulk_single_pana_val_2
                        var bulk_double_val= bulk_double_pana_val_1+"/"+bulk_double_pana_val_2
                        var bulk_tripple_val= bulk_triple_pana_val_1+"/"+bulk_triple_pana_val_2

                        // half_val appears twice, so the Half Sangam A and Half Sangam B rows show
                        // the same pair; the order matches ALLgameNamelist.
                        var Allgamevallist= arrayOf(single_val,jodi_val,single_pana_val,double_val,tripple_val,half_val,half_val,full_val,bulk_single_val,bulk_double_val,bulk_tripple_val)

                        var star_single_val= single_dgt_val_1+"/"+single_dgt_val_2
                        var star_single_pana_val= single_pna_val_1+"/"+single_pna_val_2
                        var star_double_val= double_pna_val_1+"/"+double_pna_val_2
                        var star_tripple_val= triple_pna_val_1+"/"+triple_pna_val_2
                        var star_bulk_single_val= bulk_single_pna_val_1+"/"+bulk_single_pna_val_2
                        var star_bulk_double_val= bulk_double_pna_val_1+"/"+bulk_double_pna_val_2
                        var star_bulk_tripple_val= bulk_triple_pna_val_1+"/"+bulk_triple_pna_val_2

                        var StarlinegameNamelist = arrayOf("Single Digit","Single Panna","Double Panna","Tripple Panna","Bulk Single Pana","Bulk Double Pana","Bulk Triple Pana")
                        var Starlinegamevallist = arrayOf(star_single_val,star_single_pana_val,star_double_val,star_tripple_val,star_bulk_single_val,star_bulk_double_val,star_bulk_tripple_val)

                        var jodi_single_val:String =  single_digit_val_1_dswar+"/"+single_digit_val_2_dswar
                        var jodi_super_val:String = jodi_digit_val_1_dswar+"/"+jodi_digit_val_2_dswar
                        // The single digit pair is labelled "Jodi Digit" and the jodi pair "Jodi",
                        // matching Jackpotgamevallist by position.
                        var JackpotgameNamelist = arrayOf("Jodi Digit","Jodi")
                        var Jackpotgamevallist =  arrayOf(jodi_single_val,jodi_super_val)

                        listView.adapter= ListAdapter(applicationContext,ALLgameNamelist,Allgamevallist)
                        listViewStarline.adapter = ListAdapter(applicationContext,StarlinegameNamelist,Starlinegamevallist)
                        listViewJackpot.adapter = ListAdapter(applicationContext,JackpotgameNamelist,Jackpotgamevallist)

                        // The overlay is lifted only after all three adapters are set.
                        myHideShowProgress(false)
                    } else {
                        // Any status other than true, including the text null, lands here.
                        Toast.makeText(applicationContext, "Invalid User!", Toast.LENGTH_LONG).show()
                        myHideShowProgress(false)
                    }
                } else {
                    // A non-2xx answer has no status, so it is refused like a missing one.
                    Toast.makeText(applicationContext, "Invalid User!", Toast.LENGTH_LONG).show()
                    myHideShowProgress(false)
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Runs when no HTTP response arrives or the body cannot be converted; every such
                // case shows the same connection message.
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
                myHideShowProgress(false)
            }

        })
    }

    /**
     * true shows the overlay and sets FLAG_NOT_TOUCHABLE, so touches anywhere in the window, the
     * back image included, are ignored. false hides it and clears the flag. The flag is not
     * counted, so one false call undoes any number of true calls.
     */
    private fun myHideShowProgress(check:Boolean) {
        if (check){
            progressBar.visibility=View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            progressBar.visibility=View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
