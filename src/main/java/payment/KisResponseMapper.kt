/*
 * Maps an agent reply for a payment to a CreditCardResponse and passes it to the callback. Reply
 * code "0000" gives result 0 with the agent's message. "SN06", "77ED" and "77F2" give -1, and any
 * other code, null included, gives 9. For example, the launcher's failure reply "99" becomes
 * result 9. Non-success messages put the code in brackets first.
 */
package payment;

import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.dornelix.uptorder.van.provider.kis.model.KisResponse;

import launcher.ActivityLauncher.CreditCardCallback;

class KisResponseMapper(private val callback: CreditCardCallback) : Function1<KisResponse, Unit> {
    override fun invoke(it: KisResponse): Unit {
        var resultCode = 9
        var message: String
        when(it.outReplyCode) {
            "0000" -> {
                resultCode = 0
                message = it.outReplyMsg1.toString()
            }

            "SN06", "77ED", "77F2" -> {
                resultCode = -1
                message = "[${it.outReplyCode}] ${it.outReplyMsg1}"
            }

            else -> {
                message = "[${it.outReplyCode}] ${it.outReplyMsg1}"
            }
        }
        var response = CreditCardResponse(
            resultCode = resultCode,
            message = message
        )
        // A null or empty total is written back into the reply as "0", so paymentAmount becomes 0
        // rather than null. A total that is not a whole number makes toInt throw
        // NumberFormatException.
        if (it.outTotAmt.isNullOrEmpty()) {
            it.outTotAmt = "0"
        }
        response.paymentAmount = it.outTotAmt?.toInt()
        response.authNumber = it.outAuthNo
        response.authDate = it.outAuthDate
        response.merchantNumber = it.outMerchantRegNo
        response.issueCode = it.outIssuerCode
        response.issueCard = it.outIssuerName
        response.purchaseCode = it.outAccepterCode
        response.purchaseCard = it.outAccepterName
        response.terminalID = it.outVanKey
        response.cardNumber = it.outCardNo
        callback(response)
        return Unit
    }
}
