package launcher

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.s_2
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest

/**
 * Starts the VAN agent apps for a result and hands each result to the caller that started them;
 * holds the payment handler of the configured VAN and its name.
 */
class ActivityLauncher private constructor() : ActivityResultCallback<ActivityResult> {

    /** Registered by MainActivity; launching before that throws, which the handlers answer as a missing agent. */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /** The payment handler of the configured VAN, null when the VAN has none. */
    var handler: s_2? = null

    /** The configured VAN's name, shown in answers of services it does not offer. */
    var vanName: String = ""

    // the caller waiting for the agent app started last
    private var intentCallback: ((Intent?) -> Unit)? = null

    fun launch(intent: Intent, callback: (Intent?) -> Unit) {
        intentCallback = callback
        resultLauncher.launch(intent)
    }

    override fun onActivityResult(result: ActivityResult) {
        val callback = intentCallback
        intentCallback = null
        callback?.invoke(result.data)
    }

    /** Approves through the VAN's handler; without one the page is told the service is not ready. */
    fun approveCreditCard(request: CreditCardRequest, callback: (CreditCardResponse) -> Unit) {
        handler?.l(request, CreditCardCallback(callback))
            ?: callback(CreditCardResponse(99, "[($vanName) - 신용카드승인] 서비스 준비중입니다"))
    }

    /** The page's callback for an approval, as the handlers take it. */
    class CreditCardCallback(private val callback: (CreditCardResponse) -> Unit) : (CreditCardResponse) -> Unit {
        override fun invoke(response: CreditCardResponse) = callback(response)
    }

    companion object {
        private val shared by lazy { ActivityLauncher() }

        fun getInstance(): ActivityLauncher = shared
    }
}
