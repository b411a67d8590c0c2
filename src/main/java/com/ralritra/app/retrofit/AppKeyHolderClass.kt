/*
 * Supplies a fixed key string; ServerTest checks every request body for it.
 */
package com.ralritra.app.retrofit

/** Holds the key that every request to the backend carries as app_key. */
class AppKeyHolderClass {
    fun getAppKey(): String = "ralritra-app-2026"
}
