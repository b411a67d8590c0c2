/*
 * Shared test plumbing: a MockWebServer started and stopped around each test, helpers that queue
 * its answers and read its requests in order, and main-looper pumping so that Retrofit callbacks
 * run while a test waits.
 */
package com.ralritra.app

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the screen tests: MockWebServer plays the backend on the port that RetrofitClient calls. */
open class ServerTest {
    val server = MockWebServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.shutdown()

    /**
     * Responses are served first in, first out, one per request, across every screen the test
     * starts.
     */
    fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    /**
     * A 500 with no body: Retrofit calls onResponse with a null body, which the screens read as
     * status null.
     */
    fun answerServerError() = server.enqueue(MockResponse().setResponseCode(500))

    fun dropConnection() = server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))

    /** The next request's JSON body, checked to be a post to [path] with the app key. */
    fun request(path: String): String {
        // Waits up to 5 s; a timeout returns null and the !! fails the test. Requests come back in
        // arrival order, so callers must take them in that order.
        val request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("/$path", request.path)
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"app_key\":\"ralritra-app-2026\""))
        return body
    }
}

/** Pumps the main looper, where Retrofit delivers its callbacks, until [done] holds or 5 s pass. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives OkHttp's threads time to deliver before the next idle.
        Thread.sleep(10)
    }
    assertTrue("condition not met in time", done())
}

/**
 * Only the latest toast's text is checked, so a text that is already showing matches at once.
 */
fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

/** What a list shows: "name: value" a row, once its adapter is set. */
fun rows(list: ListView): List<String> {
    waitUntil { list.adapter != null }
    // Each row is freshly inflated with no convertView and read through list_item's name and value
    // ids.
    return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        .map { "${it.findViewById<TextView>(R.id.name).text}: ${it.findViewById<TextView>(R.id.value).text}" }
}
