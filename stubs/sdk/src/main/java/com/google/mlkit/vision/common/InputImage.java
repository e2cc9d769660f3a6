// Stand-in for ML Kit's InputImage, because ML Kit's vision artifacts are native and need ML Kit's runtime, which cannot run here.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/** An image handed to a recognizer, with the rotation that makes it upright. */
public final class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }
}
