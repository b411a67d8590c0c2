/*
 * Stores the flag and PIN in one private preferences file; apply updates memory at once and disk
 * later, so an immediate read sees the new value.
 */
package com.ralritra.app.session

import android.content.Context

/** The sign-in state and PIN, kept in SharedPreferences from one start to the next. */
class MySession(context: Context) {
    private val prefs = context.getSharedPreferences("MySession", Context.MODE_PRIVATE)

    fun setlogin(login: Boolean) = prefs.edit().putBoolean("login", login).apply()

    fun getlogin(): Boolean = prefs.getBoolean("login", false)

    fun setPin(pin: String) = prefs.edit().putString("pin", pin).apply()
}
