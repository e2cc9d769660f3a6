// Stand-in for ML Kit's DownloadConditions, because the ML Kit artifacts are native and download models at run time, neither of which is possible here.
package com.google.mlkit.common.model;

/** Conditions for a model download; the app sets none, and no download here waits on any. */
public final class DownloadConditions {
    private DownloadConditions() {
    }

    public static final class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
