/*
 * Runs one deferred call, stored as four untyped values plus a kind number that together decide
 * what run does. Kinds 0 and 1 pass a load event on to a listener, kind 2 asks a billing client
 * for product details through reflection, kind 3 predicts an app event for a click, and any other
 * kind reports an error result over a method bridge. Each kind casts the four values to its own
 * types, so whoever builds the task must supply them in the order that kind reads.
 */
package app.bridge

import android.util.Pair
import billing.BillingClientWrapper
import billing.BillingReflection
import channel.MethodBridge
import guard.CrashGuard
import java.lang.reflect.Proxy
import java.util.Locale
import mediasource.LoadData
import mediasource.LoadInfo
import mediasource.LoadListener
import mediasource.Source
import ml.Predictor
import org.json.JSONObject
import sdk.Sdk
import sdkinternal.AppUtils
import suggestions.FeatureExtractor
import suggestions.PredictionHistory
import suggestions.ViewClickListener

// Deferred call; [kind] selects which captured call runs with the four captured values.
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Runnable {

    /**
     * A value of the wrong type for the chosen kind throws ClassCastException when run is called.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The Pair supplies the window index and period id, which go with the captured
                // load info and data to the source list's event listener.
                val listener = first as SourceList.ForwardingListener
                val pair = second as Pair<*, *>
                val loadInfo = third as LoadInfo?
                val loadData = fourth as LoadData?
                listener.sourceList.eventListener.onLoadEvent(
                    pair.first as Int,
                    pair.second as Source.PeriodId?,
                    loadInfo,
                    loadData
                )
            }
            1 -> {
                // Window index and period id come from the dispatcher, while the listener that
                // receives the event is the second value.
                val dispatcher = first as LoadListener.Dispatcher
                val output = second as LoadListener
                val loadInfo = third as LoadInfo?
                val loadData = fourth as LoadData?
                output.onLoadEvent(dispatcher.windowIndex, dispatcher.periodId, loadInfo, loadData)
            }
            2 -> {
                val wrapper = first as BillingClientWrapper
                val completionHandler = second as Runnable
                val productType = third as BillingReflection.ProductType
                @Suppress("UNCHECKED_CAST")
                val productIds = fourth as List<String>
                // Failures anywhere in the query are reported against the wrapper class; a
                // disabled class guard skips the query entirely, and the completion handler is
                // never passed on.
                if (!CrashGuard.isDisabled(BillingClientWrapper::class.java)) {
                    val listenerClass = wrapper.listenerClass
                    try {
                        // The proxy implements the billing listener interface, and its handler
                        // holds the completion handler so that the reply can reach it.
                        val detailsListener = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf(listenerClass),
                            wrapper.ListenerHandler(arrayOf<Any?>(completionHandler))
                        )

                        val queryParams = wrapper.createQueryParams(productType, productIds)
                        // When no query parameters can be built, nothing is queried and the
                        // completion handler is not used.
                        if (queryParams != null) {
                            // The client stays null if the instance guard is disabled or reading
                            // it throws, and the query is still invoked with that null client.
                            var billingClient: Any? = null
                            if (!CrashGuard.isDisabled(wrapper)) {
                                try {
                                    billingClient = wrapper.billingClient
                                } catch (th: Throwable) {
                                    CrashGuard.report(wrapper, th)
                                }
                            }
                            BillingReflection.invokeMethod(
                                wrapper.clientClass,
                                wrapper.queryMethod,
                                billingClient,
                                queryParams,
                                detailsListener
                            )
                        }
                    } catch (th: Throwable) {
                        CrashGuard.report(BillingClientWrapper::class.java, th)
                    }
                }
            }
            3 -> {
                val viewData = first as JSONObject
                val buttonText = second as String
                val listener = third as ViewClickListener
                val pathID = fourth as String
                if (!CrashGuard.isDisabled(ViewClickListener::class.java)) {
                    try {
                        try {
                            val appName = AppUtils.getAppName(Sdk.getApplicationContext())
                            // The app name is lowercased with the default locale before it is used
                            // for both feature sets; a null name throws here, and the inner catch
                            // swallows it without any report.
                            val normalizedAppName = appName!!.lowercase(Locale.getDefault())

                            val extracted = FeatureExtractor.getDenseFeatures(normalizedAppName, viewData)
                            val textFeature = FeatureExtractor.getTextFeature(buttonText, listener.screenName, normalizedAppName)
                            if (extracted != null) {
                                val prediction = Predictor.predict(
                                    Predictor.Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(extracted),
                                    arrayOf(textFeature)
                                )
                                // Only the first predicted label is used, and a null prediction or
                                // null dense features leave the history unchanged.
                                if (prediction != null) {
                                    val predictedEvent = prediction[0]

                                    // Every prediction is stored against the path id, including
                                    // "other", but only labels other than "other" are passed on
                                    // for processing.
                                    PredictionHistory.addPrediction(pathID, predictedEvent)
                                    if (predictedEvent != "other") {
                                        ViewClickListener.processPrediction(predictedEvent, buttonText, extracted)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    } catch (th: Throwable) {
                        CrashGuard.report(ViewClickListener::class.java, th)
                    }
                }
            }
            else -> {
                val result = first as MethodBridge.Result
                val code = second as String?
                val message = third as String?
                val details = fourth as StringBuilder
                // The details builder is turned into a String, while code and message may be null
                // and are passed as they are.
                result.error(code, message, details.toString())
            }
        }
    }
}
