package van.payment

import android.widget.Toast
import androidx.fragment.app.s_2
import app.util.AppHelper.Utils
import com.dornelix.uptorder.activity.MainActivity
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse
import com.dornelix.uptorder.van.provider.jtnet.model.JtnetRequest
import com.dornelix.uptorder.van.provider.jtnet.model.JtnetResponse
import com.google.gson.Gson
import config.AppConfig
import launcher.ActivityLauncher.CreditCardCallback
import net.jt.pos.sdk.JTNetPosManager
import net.jt.pos.sdk.JTNetRequestCode

/**
 * JTNET: sends the card request to the JT daemon through JTNetPosManager and maps its answer.
 * Request and answer travel as their model's fields in declared order, as JSON text in EUC-KR.
 */
class VanPaymentHandler(private val activity: MainActivity) : s_2() {

    /** Connects to the daemon; requests wait for no connection, they are answered as a missing agent. */
    override fun bindService() {
        JTNetPosManager.init(activity)
    }

    override fun l(request: CreditCardRequest, callback: CreditCardCallback) {
        val jtnetRequest = JtnetRequest(
            requestCode = JTNetRequestCode.신용승인요청,
            terminalNo = AppConfig.deviceNum,
            dealPosDt = Utils.currentTimestamp(),
            iMonths = "%02d".format(request.inInstallment),
            dealAmount = request.paymentAmount.toString(),
            tax = request.VATAmount.toString(),
            svcCharge = request.serviceAmount.toString(),
            taxExempt = request.FreeAmount.toString(),
            dBusinessNo = AppConfig.businessNum
        )
        Utils.appendLog("$jtnetRequest")
        if (!JTNetPosManager.isBound()) {
            Toast.makeText(activity, "AGENT 앱을 확인해주세요.", Toast.LENGTH_SHORT).show()
            answer(request, JtnetResponse(resultCode = "99", resultMsg = "AGENT 앱 확인"), callback)
            return
        }
        val message = Gson().toJson(jtnetRequest).toByteArray(EUC_KR)
        JTNetPosManager.getInstance().jtdmProcess(jtnetRequest.requestCode, message) { reply ->
            val data = reply.data.getByteArray(JTNetPosManager.BUNDLE.KEY.RESPONSE_MSG.name)
            val response = if (data == null) JtnetResponse() else Gson().fromJson(String(data, EUC_KR), JtnetResponse::class.java)
            answer(request, response, callback)
        }
    }

    /** "0000" is 0, the daemon's cancel code -1, any other code 9 with "[code] message". */
    private fun answer(request: CreditCardRequest, reply: JtnetResponse, callback: CreditCardCallback) {
        Utils.appendLog("$reply")
        val response = when (reply.resultCode) {
            "0000" -> CreditCardResponse(0, reply.resultMsg.toString())
            CANCEL_CODE -> CreditCardResponse(-1, "[${reply.resultCode}] ${reply.resultMsg}")
            else -> CreditCardResponse(9, "[${reply.resultCode}] ${reply.resultMsg}")
        }
        // the daemon's answer carries no amount, so it is the requested one
        response.paymentAmount = request.paymentAmount
        response.authNumber = reply.approvalNum
        response.authDate = reply.approvalDate
        response.merchantNumber = reply.merchantNum
        response.issueCode = reply.issueCode
        response.issueCard = reply.issueCard
        response.purchaseCode = reply.acquirerCode
        response.purchaseCard = reply.acquirerName
        response.terminalID = reply.terminalNo
        callback(response)
    }

    companion object {
        private val EUC_KR = charset("EUC-KR")

        /** The daemon's answer when the customer cancels on it. */
        const val CANCEL_CODE = "-1"
    }
}
