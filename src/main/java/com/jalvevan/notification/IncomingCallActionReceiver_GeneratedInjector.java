/*
 * Entry point installed in the singleton component; the base receiver casts the generated
 * component to this interface to fill in an IncomingCallActionReceiver's fields.
 */
package com.jalvevan.notification;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IncomingCallActionReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface IncomingCallActionReceiver_GeneratedInjector {
  void injectIncomingCallActionReceiver(IncomingCallActionReceiver incomingCallActionReceiver);
}
