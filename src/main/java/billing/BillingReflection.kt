/*
 * Holds billing product type codes and a reflective call that first casts its receiver.
 */
package billing

import java.lang.reflect.Method

object BillingReflection {
    enum class ProductType(val type: String) { INAPP("inapp"), SUBS("subs") }

    fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?): Any? =
        method.invoke(clazz.cast(obj), *args)
}
