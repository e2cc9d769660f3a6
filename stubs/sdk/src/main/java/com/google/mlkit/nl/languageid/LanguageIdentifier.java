// Stand-in for ML Kit's LanguageIdentifier, because com.google.mlkit:language-id is not served; see LanguageIdentification for how a language is told here.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import java.io.Closeable;

/** Tells the language of a text, as a BCP-47 tag. */
public interface LanguageIdentifier extends Closeable {
    /** The tag returned when no language can be told. */
    String UNDETERMINED_LANGUAGE_TAG = "und";

    Task<String> identifyLanguage(String text);

    /** Holds nothing here, so there is nothing to free. */
    @Override
    default void close() {
    }
}
