// Stand-in for Vosk's Model, because vosk-android is not served and no acoustic model can be loaded here: it only checks that the model folder the run provides exists.
package org.vosk;

import java.io.File;
import java.io.IOException;

/** A speech model loaded from a folder. */
public class Model implements AutoCloseable {
    private final File folder;

    public Model(String path) throws IOException {
        File folder = new File(path);
        if (!folder.isDirectory()) {
            throw new IOException("Failed to create a model: no model folder at " + path);
        }
        this.folder = folder;
    }

    @Override
    public void close() {
    }
}
