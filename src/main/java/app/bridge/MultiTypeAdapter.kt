/*
 * Builds many unrelated callbacks from one class, where each instance is fixed to a single integer
 * kind. Methods that branch on kind choose their case from it: apply turns a playback entry, a
 * snapshot or a caption Bundle into a value, onValue and onCompleted pick between a few handlers,
 * and every other method acts the same for any kind. The caption case reads an optional set of
 * Bundle keys into a Caption.Builder, restoring text spans, alignment, bitmap and layout fields
 * one key at a time. The onCompleted handlers make a settings request or refresh event
 * deactivation rules, each behind CrashGuard checks, and i turns a serialized AES-CMAC key back
 * into a CmacKey.
 */
package app.bridge

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.util.JsonReader
import cancellation.CancellationToken
import cloudbridge.SettingsCallback
import com.braze.location.GooglePlayLocationUtils
import com.google.android.gms.internal.measurement.j5
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.internal.Serialization
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.gson.internal.ObjectConstructor
import com.microsoft.identity.common.components.MockPlatformComponentsFactory
import com.microsoft.identity.common.java.commands.parameters.InteractiveTokenCommandParameters
import com.microsoft.identity.common.java.providers.oauth2.IAuthorizationStrategy
import com.microsoft.identity.common.java.strategies.IAuthorizationStrategyFactory
import components.VersionExtractor
import crypto.KeyMaterial
import deactivation.EventDeactivationManager
import engine.DefaultEngine
import engine.Engine
import engine.EngineConfig
import engine.EngineFactory
import errors.ErrorText
import extractor.Extractor
import extractor.ExtractorRegistry
import failures.FailureListener
import functions.Mapper
import guard.CrashGuard
import java.lang.reflect.Constructor
import java.security.GeneralSecurityException
import java.util.Objects
import java.util.TreeMap
import json.JsonParser
import mac.CmacKey
import mac.CmacParameters
import mac.CmacSerialization
import org.json.JSONException
import pipeline.Registry
import pipeline.stages.CollectStage
import pipeline.stages.FilterStage
import pipeline.stages.QueueStage
import player.PlaybackEntry
import player.Player
import proto.CmacKeyMessage
import sdk.ApiRequest
import sdk.HttpMethod
import sdk.LoggingBehavior
import sdk.Sdk
import sdkinternal.AppSettingsManager
import sdkinternal.FeatureGate
import secrets.Secrets
import tasks.TaskRunner
import text.AnnotationSpan
import text.Caption
import text.MarkSpan
import text.SpanBundle
import text.UprightSpan
import timeline.Snapshot
import util.Consumer
import util.Listeners

// Shared implementation of several single-method interfaces; [kind] selects the behaviour where one method serves several cases.
class MultiTypeAdapter(val kind: Int) : Listeners.Event, Consumer, ExtractorRegistry.ExtensionLoader.ConstructorSupplier, Mapper, FeatureGate.Callback, VersionExtractor, com.google.crypto.tink.internal.d_2.a_2, TaskRunner.ErrorListener, JsonParser.ValueReader, ObjectConstructor<Any?>, EngineFactory, IAuthorizationStrategyFactory, QueueStage.Listener, FilterStage.Listener, CollectStage.Listener, FailureListener {

    /**
     * The result does not depend on kind; the strategy comes wholly from
     * MockPlatformComponentsFactory.b for the given parameters.
     */
    override fun getAuthorizationStrategy(parameters: InteractiveTokenCommandParameters): IAuthorizationStrategy {
        return MockPlatformComponentsFactory.b(parameters)
    }

    /**
     * The input must be a Player.Listener, or the cast throws; each call simply notifies that
     * listener with onUpdate.
     */
    override fun invoke(input: Any?) {
        val listener = input as Player.Listener
        listener.onUpdate()
    }

    /**
     * Reading is handed entirely to JsonParser.parse, so how far the reader advances and what type
     * comes back are set there.
     */
    override fun read(reader: JsonReader): Any? {
        return JsonParser.parse(reader)
    }

    /**
     * Kind 0 unwraps a PlaybackEntry, kind 1 unwraps a Snapshot, and every other kind rebuilds a
     * Caption from a Bundle; an input of the wrong type for the kind throws ClassCastException.
     */
    override fun apply(t: Any?): Any? {
        when (kind) {
            0 -> {
                val entry = t as PlaybackEntry
                return entry.item
            }
            1 -> {
                val snapshot = t as Snapshot
                return snapshot.value
            }
            else -> {
                val bundle: Bundle = t as Bundle
                val cue: Caption.Builder =
                    Caption.Builder()
                // With no stored text the span list is never read, so any spans saved without text
                // are dropped.
                val cueText: CharSequence? = bundle.getCharSequence(Caption.KEY_TEXT)
                if (cueText != null) {
                    cue.text = cueText

                    // Restore the stored spans (if present).
                    val spans: ArrayList<Bundle>? =
                        bundle.getParcelableArrayList(
                            Caption.KEY_SPANS
                        )
                    // Each span Bundle holds start, end and flags that go straight to setSpan,
                    // plus a type number and an optional params Bundle that pick and fill the span
                    // object.
                    if (spans != null) {
                        val cueSpannable: Spannable =
                            SpannableString.valueOf(cueText)
                        for (i in spans.indices) {
                            val span: Bundle = spans[i]
                            val start: Int = span.getInt(SpanBundle.KEY_START)
                            val end: Int = span.getInt(SpanBundle.KEY_END)
                            val flags: Int = span.getInt(SpanBundle.KEY_FLAGS)
                            // A missing type reads as -1, which matches no case below, so that
                            // span is skipped rather than failing.
                            val type: Int = span.getInt(
                                SpanBundle.KEY_TYPE,
                                -1
                            )
                            val typeData: Bundle? = span.getBundle(SpanBundle.KEY_PARAMS)
                            var spanObject: Any? = null
                            // Types 1 and 2 need the params Bundle and fail with a
                            // NullPointerException without it; type 1 also needs its text, which
                            // requireNonNull enforces, while type 3 uses no params.
                            when (type) {
                                1 -> {
                                    spanObject = AnnotationSpan(
                                        Objects.requireNonNull(
                                            typeData!!.getString(AnnotationSpan.KEY_TEXT)
                                        ),
                                        typeData.getInt(AnnotationSpan.KEY_POSITION)
                                    )
                                }
                                2 -> {
                                    spanObject = MarkSpan(
                                        typeData!!.getInt(MarkSpan.KEY_SHAPE),
                                        typeData.getInt(MarkSpan.KEY_FILL),
                                        typeData.getInt(MarkSpan.KEY_POSITION)
                                    )
                                }
                                3 -> {
                                    spanObject = UprightSpan()
                                }
                                else -> {}
                            }
                            // Unknown types leave spanObject null and are skipped, while the other
                            // spans in the list are still applied.
                            if (spanObject != null) {
                                cueSpannable.setSpan(spanObject, start, end, flags)
                            }
                        }
                        // The spanned copy replaces the plain text set above, so the text stays
                        // plain only when there was no span list.
                        cue.text = cueSpannable
                    }
                }

                // Set the text alignment for the text (if present).
                val textAlignment: Layout.Alignment? =
                    bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT) as Layout.Alignment?
                if (textAlignment != null) {
                    cue.textAlignment = textAlignment
                }
                val multiRowAlignment: Layout.Alignment? =
                    bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
                if (multiRowAlignment != null) {
                    cue.multiRowAlignment = multiRowAlignment
                }
                // A Bitmap stored directly takes priority, and the encoded bytes are decoded only
                // when it is absent.
                var bitmap: Bitmap? = bundle.getParcelable(Caption.KEY_BITMAP)
                if (bitmap == null) {
                    val bitmapBytes: ByteArray? = bundle.getByteArray(Caption.KEY_BITMAP_BYTES)
                    if (bitmapBytes != null) {
                        // BitmapFactory returns null for bytes it cannot decode, and that null is
                        // then set as the caption bitmap.
                        bitmap = BitmapFactory.decodeByteArray(
                            bitmapBytes,
                            0,
                            bitmapBytes.size
                        )
                        cue.bitmap = bitmap
                    }
                } else {
                    cue.bitmap = bitmap
                }
                // Line and line type are taken only as a pair; a bundle holding just one of the
                // two keys leaves both at the builder defaults.
                if (bundle.containsKey(Caption.KEY_LINE)
                    && bundle.containsKey(Caption.KEY_LINE_TYPE)
                ) {
                    cue.line = bundle.getFloat(
                        Caption.KEY_LINE
                    )
                    cue.lineType = bundle.getInt(Caption.KEY_LINE_TYPE)
                }
                if (bundle.containsKey(Caption.KEY_LINE_ANCHOR)) {
                    cue.lineAnchor = bundle.getInt(Caption.KEY_LINE_ANCHOR)
                }
                if (bundle.containsKey(Caption.KEY_POSITION)) {
                    cue.position = bundle.getFloat(
                        Caption.KEY_POSITION
                    )
                }
                if (bundle.containsKey(Caption.KEY_POSITION_ANCHOR)) {
                    cue.positionAnchor = bundle.getInt(Caption.KEY_POSITION_ANCHOR)
                }
                // Text size and its type are likewise only applied together, so a size without its
                // type is ignored.
                if (bundle.containsKey(Caption.KEY_TEXT_SIZE)
                    && bundle.containsKey(Caption.KEY_TEXT_SIZE_TYPE)
                ) {
                    cue.textSize = bundle.getFloat(
                        Caption.KEY_TEXT_SIZE
                    )
                    cue.textSizeType = bundle.getInt(Caption.KEY_TEXT_SIZE_TYPE)
                }
                if (bundle.containsKey(Caption.KEY_SIZE)) {
                    cue.size = bundle.getFloat(
                        Caption.KEY_SIZE
                    )
                }
                if (bundle.containsKey(Caption.KEY_BITMAP_HEIGHT)) {
                    cue.bitmapHeight = bundle.getFloat(
                        Caption.KEY_BITMAP_HEIGHT
                    )
                }
                // The window colour counts as set only when the colour is present and
                // KEY_WINDOW_COLOR_SET is true; for example, a bundle with the colour but no flag
                // keeps the colour value yet ends with windowColorSet false.
                if (bundle.containsKey(Caption.KEY_WINDOW_COLOR)) {
                    cue.windowColor = bundle.getInt(
                        Caption.KEY_WINDOW_COLOR
                    )
                    cue.windowColorSet = true
                }
                val windowColorSet: Boolean =
                    bundle.getBoolean(
                        Caption.KEY_WINDOW_COLOR_SET,
                        false
                    )
                if (!windowColorSet) {
                    cue.windowColorSet = false
                }
                if (bundle.containsKey(Caption.KEY_VERTICAL_TYPE)) {
                    cue.verticalType = bundle.getInt(
                        Caption.KEY_VERTICAL_TYPE
                    )
                }
                if (bundle.containsKey(Caption.KEY_SHEAR_DEGREES)) {
                    cue.shearDegrees = bundle.getFloat(
                        Caption.KEY_SHEAR_DEGREES
                    )
                }
                // Every key left out of the bundle keeps the Caption.Builder default in the built
                // caption.
                return cue.build()
            }
        }
    }

    override fun onValue(value: Any?) {
        when (kind) {
            // Kinds 17 to 19 accept the value and do nothing with it.
            17, 18, 19 -> {}
            else -> {
                // Dereferences null and always fails with a NullPointerException.
                val code = (null as Registry.Entry?)!!.code
            }
        }
    }

    override fun onFailure(e: Exception) {
        GooglePlayLocationUtils.a(e)
    }

    /**
     * The FLAC extractor constructor taking one int is returned only when FlacLibrary.isAvailable
     * returns true; any other result, including null, gives null, and Class.forName throws if the
     * classes cannot be loaded.
     */
    override fun getConstructor(): Constructor<*>? {
        if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor::class.java).getConstructor(Int::class.javaPrimitiveType)
        }
        return null
    }

    /**
     * Gives the target SDK level as decimal text, for example 34 becomes "34", and an empty string
     * when the context has no ApplicationInfo.
     */
    override fun extract(context: Context): String? {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        return if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
    }

    /**
     * Errors reported here are discarded.
     */
    override fun onError(exception: Exception?) {
    }

    /**
     * The item must be a CancellationToken.Listener; a null item fails at the non-null assertion
     * before any listener runs.
     */
    override fun accept(item: Any?) {
        val onCancel: CancellationToken.Listener? = item as CancellationToken.Listener?
        onCancel!!.onCancel()
    }

    /**
     * Nothing happens when enabled is false; kind 4 fetches cloud bridge settings, and every other
     * kind refreshes the event deactivation rules.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            4 -> {
                if (enabled) {
                    val behavior = LoggingBehavior.APP_EVENTS
                    try {
                        val callback = SettingsCallback()
                        // A GET to the application's cloudbridge_settings path whose response goes
                        // to SettingsCallback; only a JSONException is caught here, so other
                        // failures reach the caller.
                        val request = ApiRequest(
                            null,
                            "/" + Sdk.getApplicationId() + "/cloudbridge_settings",
                            null,
                            HttpMethod.GET,
                            callback,
                            32
                        )
                        Sdk.isLoggingBehaviorEnabled(behavior)
                        request.execute()
                    } catch (e: JSONException) {
                        ErrorText.stackTraceOf(e)
                        Sdk.isLoggingBehaviorEnabled(behavior)
                    }
                }
            }
            else -> {
                if (enabled) {
                    // Two guards are checked: one on the manager's class around the whole refresh,
                    // and one on the instance around the settings query, so a failure is reported
                    // against whichever scope raised it.
                    if (!CrashGuard.isDisabled(EventDeactivationManager::class.java)) {
                        try {
                            // Once isEnabled is true the refresh is skipped, so the query runs
                            // only until some rules have been loaded.
                            if (!EventDeactivationManager.isEnabled) {
                                val instance = EventDeactivationManager
                                if (!CrashGuard.isDisabled(instance)) {
                                    try {
                                        // Null settings leave the current restrictions unchanged
                                        // and simply move on to the enabled check.
                                        val settings = AppSettingsManager.queryAppSettings(Sdk.getApplicationId(), false)
                                        if (settings != null) {
                                            instance.update(settings.restrictions)
                                        }
                                    } catch (e: Throwable) {
                                        CrashGuard.report(instance, e)
                                    }
                                }
                                // Enabled only if either rule set is non-empty; for example,
                                // settings with no restrictions leave both empty, isEnabled stays
                                // false, and the next enabled callback queries again.
                                EventDeactivationManager.isEnabled =
                                    !EventDeactivationManager.eventRules.isEmpty() || !EventDeactivationManager.paramRules.isEmpty()
                            }
                        } catch (e: Throwable) {
                            CrashGuard.report(EventDeactivationManager::class.java, e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts only the AES-CMAC type URL with a version 0 proto; the key size is taken from the
     * stored key bytes, the tag size from the stored params, and the variant from the output
     * prefix type.
     */
    override fun i(serialization: Serialization): KeyMaterial {
        val secretAccess = j5.b
        val protoSerialization = serialization as ProtoKeySerialization
        val cmacKeyTypeUrl: String = "type.googleapis.com/google.crypto.tink.AesCmacKey"

        // This check runs before the try, so a wrong type URL reaches the caller as
        // IllegalArgumentException instead of GeneralSecurityException.
        if (protoSerialization.typeUrl != cmacKeyTypeUrl) {
            throw IllegalArgumentException(
                "Wrong type URL in call to AesCmacParameters.parseParameters"
            )
        }
        try {
            val proto: CmacKeyMessage = CmacKeyMessage.parseFrom(
                protoSerialization.value,
                ExtensionRegistryLite.getEmptyRegistry()
            )
            // Any proto version other than 0 is rejected with GeneralSecurityException.
            if (proto.getVersion() != 0) {
                throw GeneralSecurityException(
                    "Only version 0 keys are accepted"
                )
            }
            val paramsBuilder = CmacParameters.Builder()
            // The key size comes from the actual key length, for example a 32-byte key value gives
            // a key size of 32, so the size and the bytes always agree.
            paramsBuilder.setKeySize(proto.getKeyValue().size())
            paramsBuilder.setTagSize(proto.getParams().getTagSize())
            // The output prefix type decides the variant, which the parameters need to agree with
            // the id requirement set below.
            paramsBuilder.variant = CmacSerialization.variantOf(protoSerialization.outputPrefixType)
            val params: CmacParameters = paramsBuilder.build()
            val keyBuilder = CmacKey.Builder()
            keyBuilder.parameters = params
            // The key bytes are copied from the proto and wrapped with the secret access token
            // taken at the start of the method.
            keyBuilder.keyBytes = Secrets.copyOf(
                proto.getKeyValue().toByteArray(),
                secretAccess
            )
            // The id requirement is copied as is and may be null, which CmacKey.Builder checks
            // against the variant when building.
            keyBuilder.idRequirement = protoSerialization.idRequirementOrNull
            return keyBuilder.build()
        } catch (protoException: InvalidProtocolBufferException) {
            // Both a malformed proto and an IllegalArgumentException from the builders surface as
            // GeneralSecurityException, and the original exception is not kept.
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        } catch (protoException: IllegalArgumentException
        ) {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        }
    }

    /**
     * Each call returns a new, empty TreeMap, so keys put into it must be mutually comparable in
     * their natural order.
     */
    override fun construct(): Any? {
        return TreeMap<Any, Any>()
    }

    /**
     * Each call builds a new DefaultEngine from the given context and config, and both are passed
     * through unchanged even when null.
     */
    override fun create(context: Context?, config: EngineConfig?): Engine {
        return DefaultEngine(context, config)
    }
}
