// Stand-in for ML Kit's Translation, because com.google.mlkit:translate is not served and there is no translation engine here: a same-language pair returns the text as it is; another pair fails with "no translation model engine is available here" unless both models are "downloaded" (RemoteModelManager, in memory), and then returns the source text unchanged.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

/** Makes translators. */
public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new ModelTranslator(options.getSourceLanguage(), options.getTargetLanguage());
    }

    private static final class ModelTranslator implements Translator {
        private final String source;
        private final String target;
        private volatile boolean closed;

        ModelTranslator(String source, String target) {
            this.source = source;
            this.target = target;
        }

        @Override
        public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
            if (closed) return Tasks.forException(new IllegalStateException("Translator is closed"));
            RemoteModelManager manager = RemoteModelManager.getInstance();
            manager.download(new TranslateRemoteModel.Builder(source).build(), conditions);
            manager.download(new TranslateRemoteModel.Builder(target).build(), conditions);
            return Tasks.forResult(null);
        }

        @Override
        public Task<String> translate(String text) {
            if (closed) return Tasks.forException(new IllegalStateException("Translator is closed"));
            if (source.equals(target)) return Tasks.forResult(text);
            if (!isDownloaded(source) || !isDownloaded(target)) {
                return Tasks.forException(new IllegalStateException(
                        "No translation model engine is available here for " + source + " -> " + target));
            }
            // The models count as present, but no engine can run them: the source text is returned unchanged.
            return Tasks.forResult(text);
        }

        private static boolean isDownloaded(String language) {
            Task<Boolean> state = RemoteModelManager.getInstance()
                    .isModelDownloaded(new TranslateRemoteModel.Builder(language).build());
            return Boolean.TRUE.equals(state.getResult());
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
