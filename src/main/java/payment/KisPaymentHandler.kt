/*
 * Turns card payment and cancel requests into agent requests and starts the agent through a single
 * KisAgentLauncher. Each call first points the launcher's callback at a mapper for the caller's
 * callback, so a reply reaches whichever request set it last.
 */
package payment;

import androidx.fragment.app.s_2;

import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.provider.kis.model.KisRequest;

import com.dornelix.uptorder.activity.MainActivity;

import app.util.AppHelper.Utils;

import launcher.ActivityLauncher.CreditCardCallback;

class KisPaymentHandler(activity: MainActivity): s_2() {
    private val launcher = KisAgentLauncher(activity)

    override fun l(request: CreditCardRequest, callback: CreditCardCallback) {
        launcher.intentCallback = KisResponseMapper(callback)

        // Payments use transaction code "D1". The installment is sent as two digits, so 3 becomes
        // "03" and 12 stays "12". Amounts are sent as decimal strings.
        val inTranCode = "D1"
        val inInstallment = "%02d".format(request.inInstallment)
        val inTotAmt = request.paymentAmount.toString()
        val inVatAmt = request.VATAmount.toString()
        val inSvcAmt = request.serviceAmount.toString()
        val inDepositAmt = request.depositAmount.toString()
        val inAdditionalInfo = Utils.currentTimestamp()

        val requestData = KisRequest(
            inTranCode = inTranCode,
            inInstallment = inInstallment,
            inTotAmt = inTotAmt,
            inVatAmt = inVatAmt,
            inSvcAmt = inSvcAmt,
            inDepositAmt = inDepositAmt,
            inAdditionalInfo = inAdditionalInfo
        )
        launcher.launchAgent(requestData)
    }

    override fun cancel(request: CreditCardRequest, callback: CreditCardCallbackWrapper) {
        launcher.intentCallback = KisSimpleResponseMapper(callback)

        val inTranCode = "D2"
        val inTotAmt = request.paymentAmount.toString()
        val inOrgAuthNo = request.authNumber
        // Cancels use code "D2" and keep characters 2 to 7 of the original auth date, so
        // "12345678" becomes "345678". A date shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        val inOrgAuthDate = request.authDate.substring(2, 8)

        val requestData = KisRequest(
            inTranCode = inTranCode,
            inTotAmt = inTotAmt,
            inOrgAuthNo = inOrgAuthNo,
            inOrgAuthDate = inOrgAuthDate
        )
        launcher.launchAgent(requestData)
    }
}
