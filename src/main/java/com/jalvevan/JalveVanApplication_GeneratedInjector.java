package com.jalvevan;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt installs this entry point into the singleton component, which provides
 * injectJalveVanApplication.
 */
@InstallIn({SingletonComponent.class})
@OriginatingElement(topLevelClass = JalveVanApplication.class)
@GeneratedEntryPoint
public interface JalveVanApplication_GeneratedInjector {
    void injectJalveVanApplication(JalveVanApplication jalveVanApplication);
}
