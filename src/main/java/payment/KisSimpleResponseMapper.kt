/*
 * Maps an agent reply for a cancel to a CreditCardResponse and passes it to the callback. Reply
 * code "0000" gives result 0, and any other code, null included, gives 99 with the code in
 * brackets before the message. For example, the launcher's failure reply becomes result 99.
 */
package payment;

import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.dornelix.uptorder.van.provider.kis.model.KisResponse;

class KisSimpleResponseMapper(private val callback: (CreditCardResponse) -> Unit) : (KisResponse) -> Unit {
    override fun invoke(it: KisResponse) {
        val resultCode: Int
        val message: String
        if (it.outReplyCode == "0000") {
            resultCode = 0
            // If the first message is null, toString gives the text "null" rather than failing.
            message = it.outReplyMsg1.toString()
        } else {
            resultCode = 99
            message = "[${it.outReplyCode}] ${it.outReplyMsg1}"
        }
        val response = CreditCardResponse(
            resultCode = resultCode,
            message = message
        )
        // A null total leaves paymentAmount null, and an empty total, as on a failed cancel, gives 0.
        // The card number is not copied.
        if (it.outTotAmt == "") it.outTotAmt = "0"
        // A total that is not a whole number makes toInt throw NumberFormatException.
        response.paymentAmount = it.outTotAmt?.toInt()
        response.authNumber = it.outAuthNo
        response.authDate = it.outAuthDate
        response.merchantNumber = it.outMerchantRegNo
        response.issueCode = it.outIssuerCode
        response.issueCard = it.outIssuerName
        response.purchaseCode = it.outAccepterCode
        response.purchaseCard = it.outAccepterName
        response.terminalID = it.outVanKey
        callback(response)
    }
}
