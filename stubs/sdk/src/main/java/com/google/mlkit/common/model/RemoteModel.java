// Stand-in for ML Kit's RemoteModel, because ML Kit's models are native and downloaded at run time, neither of which is possible here.
package com.google.mlkit.common.model;

/** A model ML Kit would fetch on demand; RemoteModelManager tracks it by its name. */
public abstract class RemoteModel {
    private final String modelName;

    protected RemoteModel(String modelName) {
        this.modelName = modelName;
    }

    /** The name the download state is kept under, e.g. "translate:zh". */
    public String getModelName() {
        return modelName;
    }
}
