/*
 * Filters SMS Retriever broadcasts and forwards them to the one listener set from outside. A
 * success status passes on the consent intent, and a timeout calls onTimeout. Any other action, a
 * missing status or any other status code does nothing.
 */
package com.galridex.reader.utility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** Hands on the SMS User Consent broadcast: the consent screen's intent, or the wait's timeout. */
class SmsBroadcastReceiver : BroadcastReceiver() {
    interface SmsListener {
        fun onSmsReceived(intent: Intent)
        fun onTimeout()
    }

    var smsListener: SmsListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS ->
                intent.getParcelableExtra<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)?.let { smsListener?.onSmsReceived(it) }
            CommonStatusCodes.TIMEOUT -> smsListener?.onTimeout()
        }
    }
}
