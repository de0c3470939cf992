/*
 * Tests that running a TaskRunnable for a click stores the predicted event under "path1" in
 * PredictionHistory and logs it under the ViewClickListener tag. reset clears the shared
 * prediction map after each test.
 */
package app.bridge

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.Sdk
import suggestions.PredictionHistory
import suggestions.ViewClickListener

@RunWith(RobolectricTestRunner::class)
class SuggestedEventsTest {
    private fun click(viewData: String, buttonText: String) =
        TaskRunnable(JSONObject(viewData), buttonText, ViewClickListener("Shop"), "path1", 3).run()

    /**
     * Reads the messages Robolectric captured for the ViewClickListener tag.
     */
    private fun reports() = ShadowLog.getLogsForTag("ViewClickListener").map { it.msg }

    @Before
    fun setUp() {
        Sdk.initialize(RuntimeEnvironment.getApplication(), "1")
    }

    @After
    fun reset() {
        PredictionHistory.predictions.clear()
    }

    @Test
    fun predictsEventOfClickedButton() {
        click("""{"view": {"text": "Buy now", "clickable": true}}""", "Buy now")
        assertEquals("purchase", PredictionHistory.predictions["path1"])
        assertTrue(reports().single().contains("purchase"))
    }

    @Test
    fun predictionRules() {
        // Text with no matching keyword is stored as "other", and nothing is logged.
        click("""{"view": {"text": "Hello"}}""", "Hello")
        assertEquals("other", PredictionHistory.predictions["path1"])
        assertTrue(reports().isEmpty())

        PredictionHistory.predictions.clear()
        // View data with no "view" object stores no prediction at all.
        click("{}", "Buy now")
        assertFalse("path1" in PredictionHistory.predictions)
    }
}
