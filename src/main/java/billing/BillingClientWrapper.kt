/*
 * Reaches the billing library only through reflection: construction resolves its classes and query
 * method by name, the client is built lazily from the context, and query params come from a
 * reflective constructor. ListenerHandler serves proxied listener calls, filing each returned
 * product's details in the shared productDetails map and then running its runnables.
 */
package billing

import android.content.Context
import guard.CrashGuard
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Reaches the billing library by reflection only, so that it stays optional at compile time. */
class BillingClientWrapper(context: Context?) {
    /**
     * Resolved at construction, so a missing class or method makes the constructor throw.
     */
    val clientClass: Class<*> = Class.forName("$PACKAGE.BillingClient")
    val listenerClass: Class<*> = Class.forName("$PACKAGE.ProductDetailsResponseListener")
    private val paramsClass = Class.forName("$PACKAGE.QueryProductDetailsParams")
    val queryMethod: Method = clientClass.getMethod("queryProductDetailsAsync", paramsClass, listenerClass)
    val billingClient: Any? by lazy {
        val builder = clientClass.getMethod("newBuilder", Context::class.java).invoke(null, context)
        builder.javaClass.getMethod("build").invoke(builder)
    }

    /**
     * Null when the (String, List) constructor is missing or fails.
     */
    fun createQueryParams(productType: BillingReflection.ProductType, productIds: List<String>): Any? = try {
        paramsClass.getConstructor(String::class.java, List::class.java).newInstance(productType.type, productIds)
    } catch (e: ReflectiveOperationException) {
        null
    }

    /** Keeps each product's details when the library answers, then runs [runnables]. */
    inner class ListenerHandler(private val runnables: Array<Any?>) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
            // Calls to other methods, and all calls after a reported failure, return null.
            if (CrashGuard.isDisabled(this) || method.name != "onProductDetailsResponse") return null
            try {
                // The second argument is the details list; a repeated product id keeps the last
                // entry.
                for (details in args!![1] as List<*>) {
                    productDetails[details!!.javaClass.getMethod("getProductId").invoke(details) as String] = details
                }
                runnables.forEach { (it as Runnable).run() }
            } catch (th: Throwable) {
                CrashGuard.report(this, th)
            }
            return null
        }
    }

    companion object {
        private const val PACKAGE = "com.android.billingclient.api"

        /** Product details by product id, as the library gave them. */
        val productDetails = HashMap<String, Any>()
    }
}
