// Stand-in for ML Kit's TranslateLanguage, because com.google.mlkit:translate is not served.
package com.google.mlkit.nl.translate;

/** The BCP-47 codes of the languages the app offers as translation targets. */
public final class TranslateLanguage {
    public static final String ARABIC = "ar";
    public static final String CHINESE = "zh";
    public static final String ENGLISH = "en";
    public static final String FRENCH = "fr";
    public static final String GERMAN = "de";
    public static final String JAPANESE = "ja";
    public static final String KOREAN = "ko";
    public static final String RUSSIAN = "ru";
    public static final String SPANISH = "es";

    private TranslateLanguage() {
    }
}
