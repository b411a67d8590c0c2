/*
 * Builds the Retrofit service that every screen posts through, with Gson turning JsonObject bodies
 * to and from JSON.
 */
package com.ralritra.app.retrofit

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

object RetrofitClient {
    private const val BASE_URL = "http://localhost:8080/"

    /**
     * Each call builds a new Retrofit and service. During tests ServerTest's MockWebServer listens
     * on this base's port.
     */
    fun getService(): ApiService = Retrofit.Builder().baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
}

/** The backend's calls: each posts a JSON body and answers JSON. */
interface ApiService {
    @POST("login")
    fun Userlogin(@Body body: JsonObject): Call<JsonObject>

    @POST("game_list")
    fun Gamelist(@Body body: JsonObject): Call<JsonObject>

    @POST("game_rates")
    fun Maingamerates(@Body body: JsonObject): Call<JsonObject>

    @POST("add_number")
    fun Addnumber(@Body body: JsonObject): Call<JsonObject>
}
