package com.belnovo.brilatec.readlater

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.stringPreferencesKey
import app.settings.PreferenceKeys
import com.belnovo.brilatec.dataStore
import kotlinx.coroutines.flow.first
import com.belnovo.brilatec.headlines.LocalServer
import com.belnovo.brilatec.library.LibraryUi
import com.belnovo.brilatec.settings.tap as scrollTap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import readlater.ReadLaterServer

@RunWith(RobolectricTestRunner::class)
class ReadLaterTest : LibraryUi() {
    private val service = ReadLaterServer("CONSUMER_KEY_PLACEHOLDER", "CONSUMER_SECRET_PLACEHOLDER")
    /**
     * Serves the page the bookmark points to, so syncing can fetch and import it.
     */
    private val pages = LocalServer(mapOf(
        "/tides" to ("text/html" to "<html><head><title>Tides</title></head><body><h1>Tides</h1><p>The tide comes in twice a day, pulled by the moon and the sun together.</p></body></html>"),
    ))

    @Before
    fun setUp() {
        // This must run before anything stores the token, since CryptoHelper needs the
        // AndroidKeyStore provider.
        MemoryKeyStore.install()
        // The service accepts only "right" as this account's password, and wrongPassword relies on
        // that.
        service.addAccount("ann@example.org", "right")
        // The sign-in screen is for paid users: the test's own call sets the purchase.
        prefs { it.clear(); it[PreferenceKeys.CYTAREN_SERVER] = service.address; it[PreferenceKeys.PAID_USER] = true }
    }

    @After
    fun tearDown() { service.close(); pages.close(); prefs { it.clear() } }

    private fun signIn(password: String) {
        tab("Extras"); tap("Settings"); compose.scrollTap("Connect")
        // The form's two text fields are the address and then the password, and both must exist
        // before typing.
        waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("ann@example.org")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        tap("Log in")
    }

    /** The app holds the service's bookmark "Tides"; [steps] run once signed in and synced. */
    private fun signedInWithTides(steps: () -> Unit) {
        val bookmark = service.addBookmark("ann@example.org", pages.url("/tides"), "Tides")
        // The foreignID, which is the bookmark's id as text, links the article to the bookmark on
        // sync.
        runBlocking { articles.updateArticle(article("Tides", archived = false).copy(foreignID = bookmark.id.toString())) }
        onTab("Now speaking") {
            signIn("right")
            // The steps start only once the bookmark list has been fetched, so the request log
            // begins with the token and the list.
            waitUntil { compose.waitForIdle(); "bookmarks/list" in service.requests }
            steps()
        }
    }

    /**
     * Signing in stores the service's token and syncs its unread bookmarks; a bookmark the
     * app holds shows in the service's folder, and archiving it there is sent to the service.
     */
    @Test
    fun signInSyncAndArchive() {
        signedInWithTides {
            tab("Now speaking")
            tap("Cytaren")
            select("Tides"); tapIcon("More"); tap("Move to library")
            waitUntil { compose.waitForIdle(); service.requests.size == 3 }
        }
        // There are exactly three requests: the token, the list, and one archive of the only
        // bookmark, whose id is 1.
        assertEquals(listOf("oauth/access_token", "bookmarks/list", "bookmarks/archive bookmark_id=1"), service.requests)
        assertEquals(true, service.bookmarks("ann@example.org").single().archived)
        assertEquals(true, stored("Tides")!!.isArchived)
    }

    /** Deleting a read-later item deletes its bookmark on the service, once it is erased from the recycle bin. */
    @Test
    fun deleteIsSent() {
        signedInWithTides {
            // Leaves the sign-in and settings screens that signIn opened.
            back(); back()
            tab("Now speaking")
            tap("Cytaren")
            select("Tides"); tapIcon("Delete")
            waitGone("Tides")
            tab("Extras"); tap("Recycle bin")
            // Only erasing from the recycle bin sends the delete. The delete above sends nothing,
            // as the count of three shows.
            select("Tides"); tapBarButton(2)
            waitUntil { compose.waitForIdle(); service.requests.size == 3 }
        }
        assertEquals("bookmarks/delete bookmark_id=1", service.requests.last())
        assertEquals(0, service.bookmarks("ann@example.org").size)
    }

    /** A bookmark the app lacks is imported through the web address import, as a page of the service's folder. */
    @Test
    fun syncImportsNewBookmarks() {
        service.addBookmark("ann@example.org", pages.url("/tides"), "Tides")
        onTab("Now speaking") {
            signIn("right")
            // The bookmark comes from the service alone, so waiting for its title waits for the
            // import.
            waitUntil { compose.waitForIdle(); titled("Tides") != null }
        }
        assertEquals(true, titled("Tides")!!.foreignID != null)
    }

    private fun titled(title: String) = runBlocking {
        // Queries the database by title directly and gives the first match or null.
        articles.observeArticlesRaw(androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM articles WHERE title = ?", arrayOf(title))).first().firstOrNull()
    }

    /** Disconnecting, once confirmed, forgets the service: its token goes, and so do the articles linked to it. */
    @Test
    fun disconnect() {
        val bookmark = service.addBookmark("ann@example.org", pages.url("/tides"), "Tides")
        runBlocking { articles.updateArticle(article("Tides", archived = false).copy(foreignID = bookmark.id.toString())) }
        // This article has no foreignID, so disconnecting must keep it.
        article("Own", archived = false)
        onTab("Now speaking") {
            signIn("right")
            waitUntil { compose.waitForIdle(); "bookmarks/list" in service.requests }
            back()
            // "No" must leave everything in place for the later "Yes" to remove.
            compose.scrollTap("Disconnect"); tap("No")
            compose.scrollTap("Disconnect"); tap("Yes")
            waitUntil { compose.waitForIdle(); stored("Tides") == null }
        }
        assertEquals("Own", stored("Own")!!.title)
        assertEquals("", runBlocking { app.dataStore.data.first()[stringPreferencesKey("diioafisfhoisf-base")] })
    }

    /** A wrong password is refused by the service, and the sign-in screen shows the code's error. */
    @Test
    fun wrongPassword() {
        onTab("Now speaking") {
            signIn("wrong")
            // The error shown carries the service's status code and message.
            waitFor("Cytaren error 401: Invalid username or password")
        }
    }
}
