package modes;

import java.util.Arrays;
import java.util.List;

/** The run modes of the app's settings, by the index AppConfig.runMode holds. */
public final class RunModeNames {
    public static final List<String> names = Arrays.asList("DEV", "REAL", "TEST");

    private RunModeNames() {
    }

    public static String nameOf(int runMode) {
        return runMode >= 0 && runMode < names.size() ? names.get(runMode) : String.valueOf(runMode);
    }
}
