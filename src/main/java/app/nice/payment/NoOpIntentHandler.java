/*
 * Discards a launched activity's result: the shared instance is passed where a result callback is
 * required but the reply does not matter.
 */
package app.nice.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpIntentHandler extends Lambda implements Function1 {
    public static final NoOpIntentHandler instance = new NoOpIntentHandler();

    public NoOpIntentHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        return Unit.INSTANCE;
    }
}
