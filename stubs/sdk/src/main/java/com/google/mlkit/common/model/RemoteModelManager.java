// Stand-in for ML Kit's RemoteModelManager, because ML Kit's model downloads cannot run here: the download state is kept in memory for this process, and a "download" only records the model as present.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;
import java.util.Set;

/** Which models are on the device. The English translation model ships with the translator, so it starts present. */
public final class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<String> downloaded = new HashSet<>();

    private RemoteModelManager() {
        downloaded.add("translate:en");
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> isModelDownloaded(RemoteModel model) {
        synchronized (downloaded) {
            return Tasks.forResult(downloaded.contains(model.getModelName()));
        }
    }

    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        synchronized (downloaded) {
            downloaded.add(model.getModelName());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> deleteDownloadedModel(RemoteModel model) {
        synchronized (downloaded) {
            downloaded.remove(model.getModelName());
        }
        return Tasks.forResult(null);
    }
}
