// Stand-in for ML Kit's Latin-script TextRecognizerOptions, because ML Kit's text recognition is native and cannot run here.
package com.google.mlkit.vision.text.latin;

/** Options of the Latin-script recognizer; the app uses the defaults. */
public final class TextRecognizerOptions {
    private TextRecognizerOptions() {
    }

    public static final class Builder {
        public TextRecognizerOptions build() {
            return new TextRecognizerOptions();
        }
    }
}
