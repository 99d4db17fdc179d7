/*
 * Shows a given message in a dialog with a close button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelix.uptorder.R;

/** Shows a message with a close button. */
public final class MessageDialog extends Dialog {
    public final String message;

    /**
     * The message is only kept here and is shown once the dialog is created.
     */
    public MessageDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text and button are looked up after this line because they come from dialog_message.
        this.setContentView(R.layout.dialog_message);
        ((TextView) this.findViewById(R.id.message_text)).setText(this.message);
        // The button only dismisses the dialog and sends no result back to the caller.
        this.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
