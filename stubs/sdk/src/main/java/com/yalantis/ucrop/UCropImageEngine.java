// Stand-in for the PictureSelector fork of uCrop's UCropImageEngine, because that fork (io.github.lucksiege:ucrop) is not served.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** How the crop screen loads its images: the app supplies it (JalveVanCropFileEngine, with Coil). */
public interface UCropImageEngine {
    /** Shows the image at url in imageView. */
    void loadImage(Context context, String url, ImageView imageView);

    /** Decodes the image at url within maxWidth x maxHeight and hands the bitmap to call. */
    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
