// Stand-in for Vosk's LibVosk, because vosk-android is not served and there is no native Vosk library here.
package org.vosk;

/** Process-wide Vosk settings. */
public final class LibVosk {
    private static volatile LogLevel logLevel = LogLevel.INFO;

    private LibVosk() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
