// Stand-in for Vosk's LogLevel, because vosk-android is not served.
package org.vosk;

/** How much the recognizer logs. */
public enum LogLevel {
    INFO
}
