/*
 * Starts a card payment in an external agent app: l builds the request fields from a
 * CreditCardRequest, sends them as Intent extras through ActivityLauncher, and routes the returned
 * Intent through IntentResultCallback, KovanResultReceiver.handleResult and CardPaymentCallback to
 * the caller's callback. The receiver's callback must be set before launch, and it is replaced on
 * each call, so only the latest request's callback receives the result. A failed launch is
 * answered at once with a synthetic error result.
 */
package app.payment;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.s_2;

import config.AppConfig;
import launcher.ActivityLauncher;
import launcher.ActivityLauncher.CreditCardCallback;
import app.util.AppHelper;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.provider.kovan.model.KovanRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PaymentLauncher extends s_2 {

    @Override
    public final void l(CreditCardRequest request, CreditCardCallback callback) {
        KovanResultReceiver resultReceiver = this.resultReceiver;
        // Wraps the caller's callback; assigning it to the receiver next is what lets handleResult
        // deliver.
        CardPaymentCallback paymentCallback = new CardPaymentCallback(request, callback);

        // 결과 콜백 설정
        resultReceiver.callback = paymentCallback;

        // 할부 개월 처리
        String format = String.format("%02d", new Object[]{request.getInInstallment()});

        // 결제 금액 계산
        int calculatedAmount = request.getPaymentAmount() - request.getVATAmount();
        // The amount sent excludes VAT but includes the free amount; e.g. payment 11000, VAT 1000,
        // free 500 gives "10500".
        String amount = String.valueOf(calculatedAmount + request.getFreeAmount());

        // 추가 정보들을 문자열로 변환
        String tax = String.valueOf(request.getVATAmount());
        String commission = String.valueOf(request.getServiceAmount());
        String freeAmount = String.valueOf(request.getFreeAmount());

        // 터미널 ID 가져오기
        String terminalId = AppConfig.deviceNum;

        // KovanRequest 생성
        KovanRequest kovanRequest = new KovanRequest(
                "", "S0", terminalId, format, amount,
                "", "", "", "", tax, commission, freeAmount,
                "                     ", "  ", ""
        );

        // Intent 생성 및 설정
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("vpos_app://vpos"));
        // Replaces the ACTION_MAIN passed to the constructor, so the Intent goes out as
        // ACTION_VIEW on the given URI.
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("byActive", "OutSideAppr");
        intent.putExtra("byTran", kovanRequest.getByTran());
        intent.putExtra("byTID", kovanRequest.getByTID());
        intent.putExtra("byInstall", kovanRequest.getByInstall());
        intent.putExtra("byAmt", kovanRequest.getByAmt());
        intent.putExtra("byOrgDate", kovanRequest.getByOrgDate());
        intent.putExtra("byOrgAuth", kovanRequest.getByOrgAuth());

        // 현재 시간에서 6자리 추출
        long currentTimeMillis = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(currentTimeMillis));
        String substring = null;
        if (time != null) {
            // Characters 8 to 13 of the yyyyMMddHHmmss text are the time of day, e.g. 13:05:09
            // gives "130509".
            substring = time.substring(8, 14); // 시간 부분 추출
        }
        intent.putExtra("byTranSerial", substring);
        intent.putExtra("byIdno", "");
        intent.putExtra("byTaxAmt", kovanRequest.getByTaxAmt());
        intent.putExtra("bySfeeAmt", kovanRequest.getBySfeeAmt());
        intent.putExtra("byFreeAmt", kovanRequest.getByFreeAmt());
        intent.putExtra("byAppCardNum", kovanRequest.getByAppCardNum());
        intent.putExtra("bySeumGbun", kovanRequest.getBySeumGbun());
        intent.putExtra("byBUSI", kovanRequest.getByBUSI());
        // The request time goes in byDate from a helper, separately from the serial above.
        intent.putExtra("byDate", AppHelper.Utils.currentTimestamp());

        // Any exception from logging or launching is caught, and the caller then receives an error
        // result through the same receiver path.
        try {
            // 로그 파일 작성
            AppHelper.Utils.appendLog(kovanRequest.toString());
            AppHelper.Utils.logIntentExtras(intent);

            // 앱 호출
            ActivityLauncher launcher = ActivityLauncher.Companion.getInstance();
            launcher.launch(intent, new IntentResultCallback(resultReceiver));
        } catch (Exception ex) {
            // 예외 내용 출력
            ex.printStackTrace();

            // 에러 안내 메시지 표시
            Toast.makeText(resultReceiver.context, "AGENT 앱을 확인해주세요.", Toast.LENGTH_SHORT).show();

            // 에러 결과를 처리하기 위한 Intent 처리
            Intent errorIntent = new Intent();
            // LED code "99" is no code of the agent, so CardPaymentCallback reports result 9.
            errorIntent.putExtra("rtn_LEDCode", "99");
            errorIntent.putExtra("rtn_ServerMsg1", "AGENT 앱 확인");
            // Called directly, so the caller's callback runs before l returns.
            resultReceiver.handleResult(errorIntent);
        }
    }

    // 결과를 받을 리시버
    public final KovanResultReceiver resultReceiver;

    /**
     * One receiver per launcher, bound to the activity used for toasts.
     */
    public PaymentLauncher(MainActivity context) {
        super();
        this.resultReceiver = new KovanResultReceiver(context);
    }

}
