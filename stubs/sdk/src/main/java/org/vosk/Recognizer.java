// Stand-in for Vosk's Recognizer, because vosk-android is not served and there is no acoustic engine here: it takes the audio and answers in Vosk's JSON result shape, but the "text" it gives is always empty.
package org.vosk;

import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns 16-bit mono PCM at the given sample rate into text. */
public class Recognizer implements AutoCloseable {
    private final Model model;
    private final float sampleRate;
    private long bytesAccepted;

    public Recognizer(Model model, float sampleRate) throws IOException {
        this.model = model;
        this.sampleRate = sampleRate;
    }

    /** Feeds the first len bytes of data; true would mean an utterance ended, which without an engine is never seen. */
    public boolean acceptWaveForm(byte[] data, int len) {
        bytesAccepted += len;
        return false;
    }

    /** The result for all audio fed so far: {"text" : ""}. */
    public String getFinalResult() {
        try {
            return new JSONObject().put("text", "").toString(2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
    }
}
