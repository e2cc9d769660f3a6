// Stand-in for the PictureSelector fork of uCrop's UCrop, because that fork (io.github.lucksiege:ucrop) is not served: it builds the crop request and starts it for a result, but no crop screen exists here to answer it.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

/** A crop request: the image to crop, where to write the result, and the crop screen's options. */
public class UCrop {
    private static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_CROP_LIST = "com.yalantis.ucrop.CropList";
    /** The screen the fork crops in; it is not part of this build. */
    private static final String CROP_ACTIVITY = "com.yalantis.ucrop.UCropActivity";
    private static final String CROP_MULTIPLE_ACTIVITY = "com.yalantis.ucrop.UCropMultipleActivity";

    private final Bundle extras = new Bundle();
    private final boolean multiple;
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> cropList) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
        multiple = cropList != null;
        if (multiple) extras.putStringArrayList(EXTRA_CROP_LIST, cropList);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination, null);
    }

    /** A crop of several images: cropList names them all, source is the first. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> cropList) {
        return new UCrop(source, destination, cropList);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.getOptionBundle());
        return this;
    }

    /** The engine the crop screen loads images with. */
    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    /** Starts the crop screen from fragment; its result comes back to the fragment under requestCode. */
    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intentFor(context), requestCode);
    }

    private Intent intentFor(Context context) {
        return new Intent()
                .setClassName(context, multiple ? CROP_MULTIPLE_ACTIVITY : CROP_ACTIVITY)
                .putExtras(extras);
    }

    /** The crop screen's options, kept in a Bundle that travels with the request. */
    public static class Options {
        private static final String PREFIX = "com.yalantis.ucrop.";
        private final Bundle bundle = new Bundle();

        private Bundle getOptionBundle() {
            return bundle;
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean(PREFIX + "HideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean(PREFIX + "FreeStyleCrop", enabled);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean(PREFIX + "ShowCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean(PREFIX + "ShowCropGrid", show);
        }

        public void setCircleDimmedLayer(boolean circle) {
            bundle.putBoolean(PREFIX + "CircleDimmedLayer", circle);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(PREFIX + "AspectRatioX", x);
            bundle.putFloat(PREFIX + "AspectRatioY", y);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            bundle.putFloat(PREFIX + "MaxScaleMultiplier", multiplier);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(PREFIX + "StatusBarColor", color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(PREFIX + "ToolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt(PREFIX + "ToolbarWidgetColor", color);
        }
    }
}
