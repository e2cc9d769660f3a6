// Stand-in for ML Kit's LanguageIdentification, because com.google.mlkit:language-id is not served (and is native): the language is told from the script of the letters (kana -> "ja", hangul -> "ko", Chinese characters -> "zh", Cyrillic -> "ru", Latin -> "en", none of these -> "und").
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Makes language identifiers. */
public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return LanguageIdentification::identify;
    }

    private static Task<String> identify(String text) {
        return Tasks.forResult(languageOf(text));
    }

    private static String languageOf(String text) {
        int kana = 0, hangul = 0, han = 0, cyrillic = 0, latin = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            switch (Character.UnicodeScript.of(cp)) {
                case HIRAGANA, KATAKANA -> kana++;
                case HANGUL -> hangul++;
                case HAN -> han++;
                case CYRILLIC -> cyrillic++;
                case LATIN -> latin++;
                default -> { }
            }
        }
        // Japanese mixes kana with Chinese characters, so any kana decides it; otherwise the script with the most letters wins.
        if (kana > 0) return "ja";
        int most = Math.max(Math.max(hangul, han), Math.max(cyrillic, latin));
        if (most == 0) return LanguageIdentifier.UNDETERMINED_LANGUAGE_TAG;
        if (most == han) return "zh";
        if (most == hangul) return "ko";
        if (most == cyrillic) return "ru";
        return "en";
    }
}
