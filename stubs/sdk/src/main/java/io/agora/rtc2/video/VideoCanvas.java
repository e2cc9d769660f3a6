// Stand-in for Agora RTC's VideoCanvas, because the Agora SDK is served only as Android native libraries, which cannot run on a JVM.
package io.agora.rtc2.video;

import android.view.View;

/** Where one user's video is drawn: the view, the render mode, and the user (0 for the local user). */
public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
