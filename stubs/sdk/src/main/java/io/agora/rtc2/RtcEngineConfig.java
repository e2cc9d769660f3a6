// Stand-in for Agora RTC's RtcEngineConfig, because the Agora SDK is served only as Android native libraries, which cannot run on a JVM.
package io.agora.rtc2;

import android.content.Context;

/** What RtcEngine.create needs: a context, the project's app id, and the handler that receives the engine's events. */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
}
