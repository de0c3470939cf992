/*
 * Tests that a MultiTypeAdapter completion fetches settings from a local SettingsServer into
 * SettingsFetcher or EventDeactivationManager, depending on the number the adapter is built with.
 * setUp initializes the SDK with id "123", so the served paths begin with that id. serve points
 * Sdk.serverAddress at the newest server. reset closes every server and clears each shared
 * singleton, because that state is static and would otherwise leak into the next test.
 */
package app.bridge

import cloudbridge.SettingsFetcher
import deactivation.EventDeactivationManager
import guard.CrashGuard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.Sdk
import sdkinternal.AppSettingsManager
import server.SettingsServer

@RunWith(RobolectricTestRunner::class)
class SdkSettingsTest {
    /**
     * Every server a test starts is kept here so reset can close it, since one test may start
     * several.
     */
    private val servers = ArrayList<SettingsServer>()

    private fun serve(vararg bodies: kotlin.Pair<String, String>) {
        servers += SettingsServer(mapOf(*bodies))
        // Only the newest server is asked; older ones stay open until reset.
        Sdk.serverAddress = servers.last().address
    }

    /**
     * Wraps the rules as a quoted JSON string, so {"a":1} is served as {"restrictions":
     * "{\"a\":1}"}.
     */
    private fun restrictions(json: String) = "{\"restrictions\": ${org.json.JSONObject.quote(json)}}"

    @Before
    fun setUp() {
        Sdk.initialize(RuntimeEnvironment.getApplication(), "123")
    }

    @After
    fun reset() {
        servers.forEach { it.close() }
        Sdk.serverAddress = null
        SettingsFetcher.settings = null
        CrashGuard.disabled.clear()
        AppSettingsManager.clear()
        EventDeactivationManager.update(null)
        EventDeactivationManager.isEnabled = false
    }

    @Test
    fun fetchesCloudBridgeSettings() {
        serve("/123/cloudbridge_settings" to """{"endpoint": "a"}""")
        MultiTypeAdapter(4).onCompleted(true)
        assertEquals("a", SettingsFetcher.settings!!.getString("endpoint"))
    }

    @Test
    fun cloudBridgeFetchRules() {
        serve("/123/cloudbridge_settings" to """{"endpoint": "a"}""")
        // A false completion leaves settings null even though the server has a body.
        MultiTypeAdapter(4).onCompleted(false)
        assertNull(SettingsFetcher.settings)

        // A body that is not JSON also leaves settings null.
        serve("/123/cloudbridge_settings" to "not json")
        MultiTypeAdapter(4).onCompleted(true)
        assertNull(SettingsFetcher.settings)
    }

    @Test
    fun loadsEventDeactivationRules() {
        // A rule with "deactivated": true goes into eventRules, while a "params" list goes into
        // paramRules under its event.
        serve("/123" to restrictions("""{"purchase": {"deactivated": true}, "search": {"params": ["query"]}}"""))
        MultiTypeAdapter(0).onCompleted(true)
        assertEquals(setOf("purchase"), EventDeactivationManager.eventRules)
        assertEquals(mapOf("search" to setOf("query")), EventDeactivationManager.paramRules)
        assertTrue(EventDeactivationManager.isEnabled)
    }

    @Test
    fun withoutRulesLaterCallLoadsAgain() {
        // An empty rule set leaves the manager disabled, and a later call with id "456" still
        // loads that id's rules.
        serve("/123" to restrictions("{}"), "/456" to restrictions("""{"purchase": {"deactivated": true}}"""))
        MultiTypeAdapter(0).onCompleted(true)
        assertFalse(EventDeactivationManager.isEnabled)

        Sdk.initialize(RuntimeEnvironment.getApplication(), "456")
        MultiTypeAdapter(0).onCompleted(true)
        assertTrue(EventDeactivationManager.isEnabled)
    }

    @Test
    fun failedLoadIsReportedAndNotRetried() {
        // With no bodies, every path answers 404. The failure marks the manager disabled in
        // CrashGuard, and a later valid server is not read.
        serve()
        MultiTypeAdapter(0).onCompleted(true)
        assertTrue(CrashGuard.isDisabled(EventDeactivationManager))
        assertFalse(EventDeactivationManager.isEnabled)

        serve("/123" to restrictions("""{"purchase": {"deactivated": true}}"""))
        MultiTypeAdapter(0).onCompleted(true)
        assertTrue(EventDeactivationManager.eventRules.isEmpty())
    }
}
