/*
 * Checks MultiTypeAdapter and TaskRunnable across the callback interfaces they serve, with the int
 * argument choosing the behavior under test; most cases use one shared adapter built with 0.
 */
package app.bridge

import android.util.JsonReader
import android.util.Log
import android.util.Pair
import androidx.media3.decoder.flac.FlacExtractor
import cancellation.CancellationToken
import channel.MethodBridge
import com.microsoft.identity.common.java.commands.parameters.InteractiveTokenCommandParameters
import engine.DefaultEngine
import engine.EngineConfig
import java.io.IOException
import java.io.StringReader
import java.util.TreeMap
import mediasource.LoadData
import mediasource.LoadInfo
import mediasource.LoadListener
import mediasource.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import player.PlaybackEntry
import player.Player
import timeline.Snapshot

@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    private val adapter = MultiTypeAdapter(0)
    private val periodId = Source.PeriodId()
    private val loadInfo = LoadInfo()
    private val loadData = LoadData()
    private val events = ArrayList<List<Any?>>()
    /**
     * Records each load event's four arguments as one list, so a test compares whole calls in
     * arrival order.
     */
    private val recorder = object : LoadListener {
        override fun onLoadEvent(windowIndex: Int, periodId: Source.PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?) {
            events += listOf(windowIndex, periodId, loadInfo, loadData)
        }
    }

    private fun read(json: String) = adapter.read(JsonReader(StringReader(json)))

    @Test
    fun signInStrategyIsForTheParameters() {
        val parameters = InteractiveTokenCommandParameters()
        // assertSame demands the strategy hold the very parameters instance, not an equal copy.
        assertSame(parameters, adapter.getAuthorizationStrategy(parameters).parameters)
    }

    @Test
    fun playerEventUpdatesListener() {
        var updates = 0
        adapter.invoke(object : Player.Listener {
            override fun onUpdate() {
                updates++
            }
        })
        assertEquals(1, updates)
    }

    @Test
    fun readsJsonValue() {
        val value = read("""{"b": [1, 2.5, "x", true, null], "a": {}}""") as Map<*, *>
        // Keys come back in document order, b before a, with the integer 1 as a Long while 2.5
        // stays a Double.
        assertEquals(listOf("b", "a"), value.keys.toList())
        assertEquals(listOf(1L, 2.5, "x", true, null), value["b"])
        assertEquals(emptyMap<String, Any?>(), value["a"])
    }

    @Test
    fun malformedJsonThrows() {
        // A missing value after the colon must surface as an IOException.
        assertThrows(IOException::class.java) { read("""{"a": }""") }
    }

    @Test
    fun appliesPlaybackEntryAndSnapshot() {
        // Selector 0 unwraps a PlaybackEntry to its item and selector 1 a Snapshot to its value.
        assertEquals("item", MultiTypeAdapter(0).apply(PlaybackEntry("item")))
        assertEquals(7, MultiTypeAdapter(1).apply(Snapshot(7)))
    }

    @Test
    fun pipelineStageValueIsAccepted() {
        // No assertion: the test passes when neither selector 17 nor 19 throws.
        MultiTypeAdapter(17).onValue("v")
        MultiTypeAdapter(19).onValue("v")
    }

    @Test
    fun pipelineStageValueOfOtherKindThrows() {
        // Selector 5 must throw NullPointerException for the same call.
        assertThrows(NullPointerException::class.java) { MultiTypeAdapter(5).onValue("v") }
    }

    @Test
    fun locationFailureIsLogged() {
        val failure = IllegalStateException("no fix")
        adapter.onFailure(failure)
        // single fails unless exactly one entry was logged under this tag, and that entry must be
        // a warning carrying the same throwable.
        val log = ShadowLog.getLogsForTag("GooglePlayLocationUtils").single()
        assertEquals(Log.WARN, log.type)
        assertSame(failure, log.throwable)
    }

    @Test
    fun flacConstructorMakesExtractor() {
        // The supplied constructor takes one int of flags, and 3 must reach the FlacExtractor
        // unchanged.
        val extractor = adapter.getConstructor()!!.newInstance(3) as FlacExtractor
        assertEquals(3, extractor.flags)
    }

    @Test
    fun extractsTargetSdkText() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.targetSdkVersion = 33
        // The target SDK level comes back as decimal text, 33 as "33".
        assertEquals("33", adapter.extract(app))
    }

    @Test
    fun cancellationRunsListener() {
        var cancels = 0
        adapter.accept(object : CancellationToken.Listener {
            override fun onCancel() {
                cancels++
            }
        })
        assertEquals(1, cancels)
    }

    @Test
    fun constructsSortedMap() {
        @Suppress("UNCHECKED_CAST")
        val map = adapter.construct() as TreeMap<String, Int>
        map["b"] = 1
        map["a"] = 2
        assertEquals(listOf("a", "b"), map.keys.toList())
    }

    @Test
    fun createsEngine() {
        val app = RuntimeEnvironment.getApplication()
        val config = EngineConfig()
        // create must return a DefaultEngine holding the same context and config instances.
        val engine = adapter.create(app, config) as DefaultEngine
        assertSame(app, engine.context)
        assertSame(config, engine.config)
    }

    @Test
    fun forwardsLoadEventToSourceListListener() {
        val forwarding = SourceList.ForwardingListener(SourceList(recorder))
        // With selector 0, the Pair's first value becomes the window index and its second the
        // period id.
        TaskRunnable(forwarding, Pair(2, periodId), loadInfo, loadData, 0).run()
        assertEquals(listOf(listOf(2, periodId, loadInfo, loadData)), events)
    }

    @Test
    fun dispatchesLoadEvent() {
        // Selector 1 takes the window index 4 and periodId from the Dispatcher and calls recorder
        // once.
        TaskRunnable(LoadListener.Dispatcher(4, periodId), recorder, loadInfo, loadData, 1).run()
        assertEquals(listOf(listOf(4, periodId, loadInfo, loadData)), events)
    }

    @Test
    fun relaysMethodError() {
        val errors = ArrayList<List<Any?>>()
        val result = object : MethodBridge.Result {
            override fun error(code: String?, message: String?, details: Any?) {
                errors += listOf(code, message, details)
            }
        }
        TaskRunnable(result, "open", "failed", StringBuilder("trace"), 9).run()
        // The StringBuilder must arrive as the String "trace", because the expected list compares
        // with String.equals, which is false for a StringBuilder.
        assertEquals(listOf(listOf("open", "failed", "trace")), errors)
    }
}
