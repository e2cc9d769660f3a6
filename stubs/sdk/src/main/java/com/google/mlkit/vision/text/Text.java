// Stand-in for ML Kit's Text (a text-recognition result), because ML Kit's text recognition is native and cannot run here.
package com.google.mlkit.vision.text;

/** The text found in an image. */
public final class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
