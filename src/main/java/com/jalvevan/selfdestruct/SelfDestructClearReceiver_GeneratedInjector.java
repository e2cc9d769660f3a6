/*
 * Entry point installed in the singleton component; the base receiver casts the generated
 * component to this interface to fill in a SelfDestructClearReceiver's fields.
 */
package com.jalvevan.selfdestruct;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelfDestructClearReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SelfDestructClearReceiver_GeneratedInjector {
  void injectSelfDestructClearReceiver(SelfDestructClearReceiver selfDestructClearReceiver);
}
