package payment

import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse

/** The page's callback for a cancel, as the handlers take it. */
class CreditCardCallbackWrapper(private val callback: (CreditCardResponse) -> Unit) : (CreditCardResponse) -> Unit {
    override fun invoke(response: CreditCardResponse) = callback(response)
}
