package ad.images

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dornelix.uptorder.R

/**
 * Shows the card agent's status message while a payment waits; its button stops the waiting.
 * A text size above 0 (sp) sets the message's size.
 */
class PaymentDialog(textSize: Int, context: Context, message: String) : Dialog(context) {
    val binding = Binding(LayoutInflater.from(context).inflate(R.layout.dialog_payment, null))

    init {
        setContentView(binding.root)
        setCancelable(false)
        binding.message.text = message
        if (textSize > 0) binding.message.textSize = textSize.toFloat()
    }

    class Binding(val root: View) {
        @JvmField val message: TextView = root.findViewById(R.id.payment_message)!!
        @JvmField val button: Button = root.findViewById(R.id.payment_cancel)!!
    }
}
