// Stand-in for the billing library: the billing service is not rebuilt. It answers each query at
// once, and unpaid (no products) unless a test's own call puts some in [BillingClient.offered].
package com.android.billingclient.api

import android.content.Context

class BillingClient private constructor() {
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        listener.onProductDetailsResponse(
            BillingResult(0),
            offered.filter { it.productType == params.productType && it.productId in params.productIds }
        )
    }

    class Builder {
        fun build() = BillingClient()
    }

    companion object {
        val offered = ArrayList<ProductDetails>()

        @JvmStatic
        fun newBuilder(context: Context?) = Builder()
    }
}

class BillingResult(val responseCode: Int)

class ProductDetails(val productId: String, val productType: String)

class QueryProductDetailsParams(val productType: String, val productIds: List<String>)

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>)
}
