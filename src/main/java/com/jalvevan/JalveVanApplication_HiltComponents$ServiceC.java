package com.jalvevan;

import com.jalvevan.core.service.KeepAliveService;
import com.jalvevan.core.service.KeepAliveService_GeneratedInjector;
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService;
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Each service injected here needs its injector interface listed. A Hilt service missing from this
 * list cannot be injected.
 */
@ServiceScoped
public abstract class JalveVanApplication_HiltComponents$ServiceC implements KeepAliveService_GeneratedInjector, RtcCallForegroundService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Override
    public abstract void injectKeepAliveService(KeepAliveService keepAliveService);

    @Override
    public abstract void injectRtcCallForegroundService(RtcCallForegroundService rtcCallForegroundService);
}
