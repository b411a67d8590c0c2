/*
 * On any dialog button, clears the session's login flag and PIN, closes the drawer and restarts at
 * Login in a fresh task.
 */
package com.ralritra.app

import android.content.DialogInterface
import android.content.Intent
import androidx.core.view.GravityCompat

class LogoutDialogListener internal constructor(private val home: Home) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        home.session.setlogin(false)
        home.session.setPin("")
        home.drawerLayout.closeDrawer(GravityCompat.START)
        val mainIntent = Intent(home, Login::class.java)
        // Clearing the task removes Home from the back stack.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        home.startActivity(mainIntent)
        home.finishAffinity()
    }
}
