// Stand-in for ML Kit's Translator, because com.google.mlkit:translate is not served; see Translation for what translate does here.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;
import java.io.Closeable;

/** A translator for one language pair, made by Translation.getClient. */
public interface Translator extends Closeable {
    /** Makes sure the models of both languages are on the device. */
    Task<Void> downloadModelIfNeeded(DownloadConditions conditions);

    Task<String> translate(String text);

    @Override
    void close();
}
