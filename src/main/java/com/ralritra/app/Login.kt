/*
 * Checks the stored sign-in flag first and, when it is set, forwards to Home without inflating the
 * form. Otherwise the button posts mobile and password with the app key, and only a true status
 * records the flag and forwards. Forwarding always finishes Login, so going back from Home does
 * not return to the form.
 */
package com.ralritra.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.ralritra.app.retrofit.AppKeyHolderClass
import com.ralritra.app.retrofit.RetrofitClient
import com.ralritra.app.session.MySession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The launcher: opens Home at once when signed in, else signs in with mobile and password. */
class Login : AppCompatActivity() {
    lateinit var session: MySession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = MySession(applicationContext)
        if (session.getlogin()) {
            openHome()
            return
        }
        setContentView(R.layout.activity_login)
        val mobile = findViewById<EditText>(R.id.mobile)
        val password = findViewById<EditText>(R.id.password)
        findViewById<View>(R.id.loginbut).setOnClickListener {
            login(mobile.text.toString(), password.text.toString())
        }
    }

    private fun login(mobile: String, password: String) {
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("mobile", mobile)
        jsonvalues.addProperty("password", password)
        RetrofitClient.getService().Userlogin(jsonvalues).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // A null body, as for an HTTP 500, reads as the text null and so counts as a
                // refusal.
                val status = response.body()?.get("status").toString().replace("\"", "")
                if (status == "true") {
                    // Stored before leaving so that the next launch takes the early exit in
                    // onCreate.
                    session.setlogin(true)
                    openHome()
                } else {
                    Toast.makeText(applicationContext, "Invalid User!", Toast.LENGTH_LONG).show()
                }
            }

            // Network failures end here, and the form stays for another try.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun openHome() {
        startActivity(Intent(this, Home::class.java))
        finish()
    }
}
