/*
 * Fetches the market list once per creation and turns a tapped row into an AllGameFilterScreen
 * launch carrying that market's fields. It also posts UPI numbers for three wallets and opens game
 * rates or a logout prompt from the drawer. Every request is a JSON body carrying the app key, and
 * Retrofit answers on the main thread, so callbacks set views directly. addnumber raises the
 * overlay and the touch block through myHideShowProgress, and the add-number callback must lower
 * them on every outcome.
 */
package com.ralritra.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonObject
import com.ralritra.app.adapters.ListAdapter
import com.ralritra.app.retrofit.AppKeyHolderClass
import com.ralritra.app.retrofit.RetrofitClient
import com.ralritra.app.session.MySession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Lists the markets, registers UPI numbers, and offers game rates and logout in its drawer. */
class Home : AppCompatActivity() {
    /**
     * These are not private because HomeTest and AppRun read the list, the overlay and the wallet
     * labels directly; reading one before onCreate throws.
     */
    lateinit var session: MySession
    lateinit var drawerLayout: DrawerLayout
    lateinit var progressBar: RelativeLayout
    lateinit var listView: ListView
    lateinit var numberField: EditText
    lateinit var paytmNumber: TextView
    lateinit var googlepayNumber: TextView
    lateinit var phonepeNumber: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        session = MySession(applicationContext)
        drawerLayout = findViewById(R.id.drawer_layout)
        progressBar = findViewById(R.id.progressbar2)
        listView = findViewById(R.id.market_listview)
        numberField = findViewById(R.id.upi_number)
        paytmNumber = findViewById(R.id.paytm_number)
        googlepayNumber = findViewById(R.id.googlepay_number)
        phonepeNumber = findViewById(R.id.phonepe_number)

        findViewById<View>(R.id.menubut).setOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }
        findViewById<View>(R.id.nav_game_rates).setOnClickListener {
            startActivity(Intent(this, GameRates::class.java))
        }
        findViewById<View>(R.id.nav_logout).setOnClickListener {
            AlertDialog.Builder(this).setMessage("Do you want to logout?")
                .setPositiveButton("Yes", LogoutDialogListener(this))
                .setNegativeButton("No", null).show()
        }
        // The upi_type codes are 1 for paytmbut, 2 for googlepaybut and 3 for phonepebut; HomeTest
        // checks 1 and 3 in the posted body.
        findViewById<View>(R.id.paytmbut).setOnClickListener { addnumber("1") }
        findViewById<View>(R.id.googlepaybut).setOnClickListener { addnumber("2") }
        findViewById<View>(R.id.phonepebut).setOnClickListener { addnumber("3") }
        gamelist()
    }

    private fun gamelist() {
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        RetrofitClient.getService().Gamelist(jsonvalues).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // Worked: a null body gives the text null; {"status":true} gives true;
                // {"status":"true"} gives "true" with quotes, which are stripped to true. Any
                // other status leaves the list without an adapter and shows nothing.
                val status = response.body()?.get("status").toString().replace("\"", "")
                if (status == "true") {
                    // The !! holds because status can only read true when a body exists. Each
                    // market needs game_name and open_time, and a click also reads game_id and
                    // game_type; asString turns a numeric game_id 7 into "7".
                    val markets = response.body()!!.getAsJsonArray("result").map { it.asJsonObject }
                    val names = markets.map { it.get("game_name").asString }.toTypedArray()
                    val times = markets.map { it.get("open_time").asString }.toTypedArray()
                    listView.adapter = ListAdapter(applicationContext, names, times)
                    listView.setOnItemClickListener { _, _, position, _ ->
                        val callme = Intent(this@Home, AllGameFilterScreen::class.java)
                        for (key in arrayOf("game_id", "game_name", "open_time", "game_type")) {
                            callme.putExtra(key, markets[position].get(key).asString)
                        }
                        startActivity(callme)
                    }
                }
            }

            // Reached for a dropped connection or an unreadable answer; an HTTP error status
            // arrives in onResponse with a null body instead.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun addnumber(upiType: String) {
        val number = numberField.text.toString()
        // The overlay goes up before the post. The number is sent as typed, even when empty.
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("upi_type", upiType)
        jsonvalues.addProperty("mobile", number)
        RetrofitClient.getService().Addnumber(jsonvalues)
            .enqueue(HomeRetrofitAddnumberCallback(upiType, this, number))
    }

    fun setRegisternumberget_Paytm(number: String) {
        paytmNumber.text = number
    }

    fun setRegisternumberget_Googlepay(number: String) {
        googlepayNumber.text = number
    }

    fun setRegisternumberget_phonepe(number: String) {
        phonepeNumber.text = number
    }

    /** As in GameRates: true shows the overlay and makes the window ignore touches, false undoes both. */
    fun myHideShowProgress(check: Boolean) {
        progressBar.visibility = if (check) View.VISIBLE else View.GONE
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so if a false call never comes
        // the screen stays frozen behind the overlay.
        val flag = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        if (check) window.setFlags(flag, flag) else window.clearFlags(flag)
    }
}
