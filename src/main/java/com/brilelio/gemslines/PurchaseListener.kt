/*
 * Receives Play Billing purchase results and handles each successful purchase. Every purchase is
 * first saved to the local database. It is then consumed through the shared
 * BillingProducts.billingClient, and pending purchases are uploaded. If consumption fails,
 * RetryConsumeListener makes one more attempt after two seconds.
 */
package com.brilelio.gemslines

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

/**
 * The context and activity are kept only so they can be passed to uploadPendingPurchases.
 */
class PurchaseListener(context: Context, activity: Activity) : PurchasesUpdatedListener {
    private val appContext: Context = context
    private val activity: Activity = activity

    // Retries the consumption once after 2 seconds if it failed
    class RetryConsumeListener(private val purchase: Purchase) : ConsumeResponseListener {
        override fun onConsumeResponse(responseCode: Int, purchaseToken: String?) {
            if (responseCode != BillingResponse.OK) {
                // The second attempt ignores its result, so at most two consume calls are made for
                // each purchase.
                launch(UI) {
                    delay(2000)
                    BillingProducts.billingClient.consumeAsync(purchase.purchaseToken, object: ConsumeResponseListener {
                        override fun onConsumeResponse(responseCode: Int, outToken: String?) {
                            // do nothing
                        }
                    })
                }
            }
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        // If the response code is not OK, or the purchase list is null, nothing is stored or
        // consumed.
        if (responseCode == BillingResponse.OK && purchases != null) {
            for (purchase in purchases) {
                // The purchase is stored before it is consumed, so the local record exists however
                // consumption ends.
                AppState.database.insertPurchase(purchase.sku, purchase.orderId, purchase.purchaseToken)
                BillingProducts.billingClient.consumeAsync(purchase.purchaseToken, RetryConsumeListener(purchase))
                AppState.database.uploadPendingPurchases(appContext, activity)
            }
        }
    }
}
