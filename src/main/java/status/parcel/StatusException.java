package status.parcel;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
	public StatusException(Status status) {
		// A null message leaves the text after the colon empty instead of printing "null".
		super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
	}
}
