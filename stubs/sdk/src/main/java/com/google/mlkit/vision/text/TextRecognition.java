// Stand-in for ML Kit's TextRecognition, because its recognizer is a native library with a bundled model that cannot run here: with no recognition engine, every image comes back with empty text.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

/** Makes text recognizers. */
public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            private volatile boolean closed;

            @Override
            public Task<Text> process(InputImage image) {
                if (closed) return Tasks.forException(new IllegalStateException("TextRecognizer is closed"));
                return Tasks.forResult(new Text(""));
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }
}
