/*
 * Entry point installed in the service component. Its single method injects a
 * RtcCallForegroundService, and Hilt_RtcCallForegroundService casts its component to this
 * interface to call that method.
 */
package com.jalvevan.feature.rtc.presentation.floating;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RtcCallForegroundService.class)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface RtcCallForegroundService_GeneratedInjector {
  void injectRtcCallForegroundService(RtcCallForegroundService rtcCallForegroundService);
}
