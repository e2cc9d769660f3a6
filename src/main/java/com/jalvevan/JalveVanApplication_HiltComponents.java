/*
 * Declares the app's Hilt component hierarchy: each nested abstract class pairs one scope
 * annotation with a Hilt component interface and the injector or entry-point interfaces that
 * component must serve. A concrete subclass supplies the method bodies. SingletonC builds ServiceC
 * and ActivityRetainedC through its builder entry points. ActivityRetainedC builds ActivityC,
 * which in turn builds FragmentC and ViewC. FragmentC builds ViewWithFragmentC. Objects bound in a
 * scope are shared only within one instance of that component.
 */
package com.jalvevan;

import com.jalvevan.core.config.SystemConfigManager;
import com.jalvevan.core.database.dao.FeatureSwitchDao;
import com.jalvevan.core.service.KeepAliveService;
import com.jalvevan.core.service.KeepAliveService_GeneratedInjector;
import com.jalvevan.feature.auth.data.PushCidReporter;
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService;
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService_GeneratedInjector;
import com.jalvevan.navigation.SystemConfigEntryPoint;
import com.jalvevan.notification.IncomingCallActionReceiver;
import com.jalvevan.notification.IncomingCallActionReceiver_GeneratedInjector;
import com.jalvevan.push.di.GetuiPushEntryPoint;
import com.jalvevan.selfdestruct.SelfDestructClearReceiver;
import com.jalvevan.selfdestruct.SelfDestructClearReceiver_GeneratedInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Singleton;

/**
 * The Hilt components of the app, one nested class each, as DaggerJalveVanApplication_HiltComponents_SingletonC
 * extends them.
 */
public final class JalveVanApplication_HiltComponents {
  /**
   * The class only groups the nested components, so it is never instantiated.
   */
  private JalveVanApplication_HiltComponents() {
  }

  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
      @Override
      public abstract void injectMainActivity(MainActivity mainActivity);
  }

  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  }

  /**
   * One instance exists per fragment. It supplies the fragment's ViewModel factories and builds
   * components for views created inside that fragment.
   */
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * One instance exists per running service. It injects the dependencies of both KeepAliveService
   * and RtcCallForegroundService.
   */
  @ServiceScoped
  public abstract static class ServiceC implements KeepAliveService_GeneratedInjector, RtcCallForegroundService_GeneratedInjector, ServiceComponent, GeneratedComponent {
      @Override
      public abstract void injectKeepAliveService(KeepAliveService keepAliveService);

      @Override
      public abstract void injectRtcCallForegroundService(RtcCallForegroundService rtcCallForegroundService);
  }

  @Singleton
  public abstract static class SingletonC implements JalveVanApplication_GeneratedInjector, SystemConfigEntryPoint, IncomingCallActionReceiver_GeneratedInjector, GetuiPushEntryPoint, SelfDestructClearReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
      /**
       * This getter returns the singleton SystemConfigManager to callers that look it up through
       * SystemConfigEntryPoint.
       */
      @Override
      public abstract SystemConfigManager systemConfigManager();

      @Override
      public abstract void injectJalveVanApplication(JalveVanApplication jalveVanApplication);

      @Override
      public abstract void injectIncomingCallActionReceiver(IncomingCallActionReceiver incomingCallActionReceiver);

      @Override
      public abstract void injectSelfDestructClearReceiver(SelfDestructClearReceiver selfDestructClearReceiver);

      @Override
      public abstract PushCidReporter pushCidReporter();

      @Override
      public abstract FeatureSwitchDao featureSwitchDao();
  }

  /**
   * Components for views that are not attached to a fragment come from ActivityC, not from
   * FragmentC.
   */
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
  }

  /**
   * One instance exists per ViewModel. HiltViewModelFactory uses its entry point to obtain the
   * ViewModel factories.
   */
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  }

  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
  }
}
