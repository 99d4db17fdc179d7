/*
 * Adapts KiccPaymentLauncher.handleResult to a one-argument Kotlin function, so the activity
 * launcher can hand back the returned Intent.
 */
package kicc.payment;

import android.content.Intent;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class IntentResultCallback extends Lambda implements Function1 {
	public final KiccPaymentLauncher launcher;

	@Override
	public final Object invoke(Object intent) {
		this.launcher.handleResult((Intent) intent);
		return Unit.INSTANCE;
	}

	public IntentResultCallback(KiccPaymentLauncher handler) {
		super(1);
		this.launcher = handler;
	}
}
