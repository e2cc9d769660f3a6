package com.jalvevan;

import com.jalvevan.core.config.SystemConfigManager;
import com.jalvevan.core.database.dao.FeatureSwitchDao;
import com.jalvevan.feature.auth.data.PushCidReporter;
import com.jalvevan.navigation.SystemConfigEntryPoint;
import com.jalvevan.notification.IncomingCallActionReceiver;
import com.jalvevan.notification.IncomingCallActionReceiver_GeneratedInjector;
import com.jalvevan.push.di.GetuiPushEntryPoint;
import com.jalvevan.selfdestruct.SelfDestructClearReceiver;
import com.jalvevan.selfdestruct.SelfDestructClearReceiver_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Application-wide component. Each entry point interface it implements adds accessors to the root
 * graph, so code outside injection can fetch these objects.
 */
@Singleton
public abstract class JalveVanApplication_HiltComponents$SingletonC implements JalveVanApplication_GeneratedInjector, SystemConfigEntryPoint, IncomingCallActionReceiver_GeneratedInjector, GetuiPushEntryPoint, SelfDestructClearReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    /**
     * Accessors like this return bindings from the application graph for entry point callers.
     */
    @Override
    public abstract SystemConfigManager systemConfigManager();

    @Override
    public abstract void injectJalveVanApplication(JalveVanApplication jalveVanApplication);

    /**
     * Receiver injection goes through this root component, so receivers get application-level
     * bindings only.
     */
    @Override
    public abstract void injectIncomingCallActionReceiver(IncomingCallActionReceiver incomingCallActionReceiver);

    @Override
    public abstract void injectSelfDestructClearReceiver(SelfDestructClearReceiver selfDestructClearReceiver);

    @Override
    public abstract PushCidReporter pushCidReporter();

    @Override
    public abstract FeatureSwitchDao featureSwitchDao();
}
