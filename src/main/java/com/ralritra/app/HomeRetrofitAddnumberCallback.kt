/*
 * Handles the server reply to registering a phone number for one payment type, on behalf of a Home
 * activity. When status is true, the number is stored through one of Home's setters and the
 * server's msg is shown. Every branch hides Home's progress overlay.
 */
package com.ralritra.app

import android.widget.Toast
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class HomeRetrofitAddnumberCallback (
    private val upiType: String,
    private val home: Home,
    private val phoneNumber: String
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // A non-2xx response has no status, so it is refused like a missing one.
        if (response.isSuccessful) {
            val status = response.body()?.get("status").toString().replace("\"", "")
            // A missing msg key becomes the text null, and that text is shown as the Toast.
            val msg = response.body()?.get("msg").toString().replace("\"", "")
            if (status == "true") {
                // "1" and "2" choose the Paytm and Googlepay setters; any other upiType falls
                // through to the phonepe setter.
                if (upiType == "1") {
                    home.setRegisternumberget_Paytm(phoneNumber)
                } else if (upiType == "2") {
                    home.setRegisternumberget_Googlepay(phoneNumber)
                } else {
                    home.setRegisternumberget_phonepe(phoneNumber)
                }
                Toast.makeText(home.applicationContext, msg, Toast.LENGTH_LONG)
                    .show()
                home.myHideShowProgress(false)
            } else {
                Toast.makeText(home.applicationContext, "Invalid User!", Toast.LENGTH_LONG)
                    .show()
                home.myHideShowProgress(false)
            }

        } else {
            Toast.makeText(home.applicationContext, "Invalid User!", Toast.LENGTH_LONG)
                .show()
            home.myHideShowProgress(false)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Toast.makeText(home.applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG)
            .show()
        home.myHideShowProgress(false)
    }
}
