/*
 * Declares the entry point that the service component uses to set a KeepAliveService's fields.
 * Installing it in ServiceComponent makes it reachable from the component returned by
 * Hilt_KeepAliveService.
 */
package com.jalvevan.core.service;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
@OriginatingElement(
    topLevelClass = KeepAliveService.class
)
public interface KeepAliveService_GeneratedInjector {
  /**
   * Hilt_KeepAliveService.inject() calls this once per service instance, after casting
   * generatedComponent() to this interface.
   */
  void injectKeepAliveService(KeepAliveService keepAliveService);
}
