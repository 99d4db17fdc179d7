/*
 * Starts an external payment agent app with a card request packed as intent extras, and hands the
 * agent's reply, as a KisResponse, to intentCallback. The launch goes through ActivityLauncher,
 * whose result intent reaches deliverResponse. If starting fails, a toast is shown and a made-up
 * reply with code "99" is delivered instead, so the callback runs on both paths. intentCallback
 * must be set before launchAgent is called.
 */
package payment;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dornelix.uptorder.van.provider.kis.model.KisRequest;
import com.dornelix.uptorder.van.provider.kis.model.KisResponse;

import config.AppConfig;

import app.util.AppHelper.Utils;

import launcher.ActivityLauncher;

class KisAgentLauncher(private val context: Context) {

    /**
     * This is read only when a reply is delivered, so the most recent assignment receives it.
     * Because it is lateinit, reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var intentCallback: (KisResponse) -> Unit

    fun launchAgent(request: KisRequest) {
        // Each request field is copied under an extra of the same name. inFullScreenFlag and
        // inDefaultCatId are fixed at true and false, whatever the request holds.
        val intent = Intent("kr.co.kisvan.andagent.inapp")

        intent.putExtra("inTestMode", request.inTestMode)
        intent.putExtra("inTranCode", request.inTranCode)
        intent.putExtra("inResultType", request.inResultType)
        intent.putExtra("inWCC", request.inWCC)
        intent.putExtra("inCardNo", request.inCardNo)
        intent.putExtra("inCashAuthType", request.inCashAuthType)
        intent.putExtra("inCatId", request.inCatId)
        intent.putExtra("inFullScreenFlag", true)
        intent.putExtra("inDefaultCatId", false)
        intent.putExtra("inPointGubun", request.inPointGubun)
        intent.putExtra("inSKTGoodsCode",request.inSKTGoodsCode)
        intent.putExtra("inAdditionalInfo", request.inAdditionalInfo)
        intent.putExtra("inPosSerialNo", request.inPosSerialNo)
        intent.putExtra("inVanKey", request.inVanKey)
        intent.putExtra("inInstallment", request.inInstallment)
        intent.putExtra("inTotAmt", request.inTotAmt)
        intent.putExtra("inVatAmt", request.inVatAmt)
        intent.putExtra("inSvcAmt", request.inSvcAmt)
        intent.putExtra("inDepositAmt", request.inDepositAmt)
        intent.putExtra("inOrgAuthNo", request.inOrgAuthNo)
        intent.putExtra("inOrgAuthDate",request.inOrgAuthDate)

        // This runs after the request's own inTestMode is put, so with the app-wide test flag on,
        // "Y" replaces whatever value the request carried.
        if (AppConfig.vanTestMode) {
            intent.putExtra("inTestMode", "Y")
        }

        try {
            Utils.appendLog("$request")
            ActivityLauncher.getInstance().launch(intent) { deliverResponse(it) }
        } catch (e: Exception) {
            // The agent app could not be started: answer with an error reply instead
            e.printStackTrace()
            Toast.makeText(context, "AGENT 앱을 확인해주세요.", Toast.LENGTH_SHORT).show()
            // A fresh empty intent shadows the request intent. Only the reply code and first
            // message are set, so every other field of the delivered reply is null.
            val intent = Intent()
            intent.putExtra("outReplyCode", "99")
            intent.putExtra("outReplyMsg1", "AGENT 앱 확인")
            deliverResponse(intent)
        }
    }

    /**
     * Reads each reply extra as a string. A null intent yields a response with every field null,
     * and any extra missing from the intent also comes out null.
     */
    private fun deliverResponse(intent: Intent?) {
        val response = KisResponse(
            outReplyCode = intent?.getStringExtra("outReplyCode"),
            outReplyMsg1 = intent?.getStringExtra("outReplyMsg1"),
            outReplyMsg2 = intent?.getStringExtra("outReplyMsg2"),
            outAuthNo = intent?.getStringExtra("outAuthNo"),
            outAuthDate = intent?.getStringExtra("outAuthDate"),
            outWCC = intent?.getStringExtra("outWCC"),
            outCardNo = intent?.getStringExtra("outCardNo"),
            outCardBrand = intent?.getStringExtra("outCardBrand"),
            outSignYn = intent?.getStringExtra("outSignYn"),
            outTotAmt = intent?.getStringExtra("outTotAmt"),
            outVatAmt = intent?.getStringExtra("outVatAmt"),
            outSvcAmt = intent?.getStringExtra("outSvcAmt"),
            outJanAmt = intent?.getStringExtra("outJanAmt"),
            outAccepterCode = intent?.getStringExtra("outAccepterCode"),
            outAccepterName = intent?.getStringExtra("outAccepterName"),
            outIssuerCode = intent?.getStringExtra("outIssuerCode"),
            outIssuerName = intent?.getStringExtra("outIssuerName"),
            outMerchantRegNo = intent?.getStringExtra("outMerchantRegNo"),
            outVanKey = intent?.getStringExtra("outVanKey"),
            outPayType = intent?.getStringExtra("outPayType"),
            outPayGubun = intent?.getStringExtra("outPayGubun"),
            outUserID = intent?.getStringExtra("outUserID"),
            outOrderNo = intent?.getStringExtra("outOrderNo"),
            outMemberShipBarcodeNumber = intent?.getStringExtra("outMemberShipBarcodeNumber"),
            outOTC = intent?.getStringExtra("outOTC"),
            outPosSerialNo = intent?.getStringExtra("outPosSerialNo"),
            outDepositAmt = intent?.getStringExtra("outDepositAmt"))
        Utils.appendLog("$response")
        intentCallback(response)
    }
}
