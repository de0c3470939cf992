/*
 * Runs a product details query through TaskRunnable with a real BillingClientWrapper under
 * Robolectric, checking which details land in the shared map and how often the completion runnable
 * fires.
 */
package app.bridge

import billing.BillingClientWrapper
import billing.BillingReflection
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private var completions = 0

    private fun query(vararg productIds: String) = TaskRunnable(
        BillingClientWrapper(RuntimeEnvironment.getApplication()),
        Runnable { completions++ },
        BillingReflection.ProductType.INAPP,
        listOf(*productIds),
        2
    ).run()

    /**
     * productDetails and BillingClient.offered are static, so each test clears them to keep
     * results from leaking into the next.
     */
    @After
    fun reset() {
        BillingClient.offered.clear()
        BillingClientWrapper.productDetails.clear()
    }

    @Test
    fun keepsDetailsOfQueriedProducts() {
        val gems = ProductDetails("gems", "inapp")
        // Only gems is both queried and offered as inapp: pro is subs and coins is not queried, so
        // the map keeps gems alone.
        BillingClient.offered += listOf(gems, ProductDetails("pro", "subs"), ProductDetails("coins", "inapp"))
        query("gems", "pro")
        assertEquals(1, completions)
        assertEquals(mapOf("gems" to gems), BillingClientWrapper.productDetails)
    }

    @Test
    fun unpaidQueryKeepsNothingAndCompletes() {
        query("gems")
        assertEquals(1, completions)
        assertTrue(BillingClientWrapper.productDetails.isEmpty())
    }
}
