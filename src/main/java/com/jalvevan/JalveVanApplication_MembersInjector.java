/*
 * Holds one javax.inject Provider per dependency of JalveVanApplication and offers one static
 * method per dependency that assigns a ready instance straight onto the application object. The
 * static methods take both the target and the value, so they need no injector instance and can be
 * called in any order, since each touches a different field. The eleven dependencies cover state
 * managers, repositories, config, sticker, keep-alive, call and notification managers, plus the
 * HiltWorkerFactory.
 */
package com.jalvevan;

import com.jalvevan.core.common.state.AppStateManager;
import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.config.SystemConfigManager;
import com.jalvevan.core.domain.repository.ChatRepository;
import com.jalvevan.core.service.KeepAliveManager;
import com.jalvevan.feature.friend.domain.repository.FriendRepository;
import com.jalvevan.feature.group.domain.repository.GroupRepository;
import com.jalvevan.feature.rtc.data.CallManager;
import com.jalvevan.feature.sticker.StickerManager;
import com.jalvevan.notification.IncomingCallNotificationManager;

import javax.inject.Provider;

import androidx.hilt.work.HiltWorkerFactory;

/**
 * Field injector for JalveVanApplication. Each static method writes a field directly, so those fields
 * must stay non-private and non-final.
 */
public final class JalveVanApplication_MembersInjector {
    /**
     * Providers are stored in the same order as the constructor parameters. Each matches exactly
     * one inject method below by type; for example, workerFactoryProvider pairs with
     * injectWorkerFactory.
     */
    private final Provider<AppStateManager> appStateManagerProvider;
    private final Provider<GlobalStateManager> globalStateManagerProvider;
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<FriendRepository> friendRepositoryProvider;
    private final Provider<GroupRepository> groupRepositoryProvider;
    private final Provider<SystemConfigManager> systemConfigManagerProvider;
    private final Provider<StickerManager> stickerManagerProvider;
    private final Provider<KeepAliveManager> keepAliveManagerProvider;
    private final Provider<CallManager> callManagerProvider;
    private final Provider<IncomingCallNotificationManager> incomingCallNotificationManagerProvider;
    private final Provider<HiltWorkerFactory> workerFactoryProvider;

    /**
     * Takes the providers by position, so callers must pass them in this exact order. Because all
     * eleven Provider types differ, passing two of them in swapped positions fails to compile
     * rather than wiring the wrong dependency.
     */
    public JalveVanApplication_MembersInjector(Provider<AppStateManager> appStateManagerProvider, Provider<GlobalStateManager> globalStateManagerProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<FriendRepository> friendRepositoryProvider, Provider<GroupRepository> groupRepositoryProvider, Provider<SystemConfigManager> systemConfigManagerProvider, Provider<StickerManager> stickerManagerProvider, Provider<KeepAliveManager> keepAliveManagerProvider, Provider<CallManager> callManagerProvider, Provider<IncomingCallNotificationManager> incomingCallNotificationManagerProvider, Provider<HiltWorkerFactory> workerFactoryProvider) {
        this.appStateManagerProvider = appStateManagerProvider;
        this.globalStateManagerProvider = globalStateManagerProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.friendRepositoryProvider = friendRepositoryProvider;
        this.groupRepositoryProvider = groupRepositoryProvider;
        this.systemConfigManagerProvider = systemConfigManagerProvider;
        this.stickerManagerProvider = stickerManagerProvider;
        this.keepAliveManagerProvider = keepAliveManagerProvider;
        this.callManagerProvider = callManagerProvider;
        this.incomingCallNotificationManagerProvider = incomingCallNotificationManagerProvider;
        this.workerFactoryProvider = workerFactoryProvider;
    }

    /**
     * Assigns without a null check or a check for an existing value, so a second call replaces the
     * first and passing null clears the field; a null application throws NullPointerException.
     */
    public static void injectAppStateManager(JalveVanApplication jalveVanApplication, AppStateManager appStateManager) {
        jalveVanApplication.appStateManager = appStateManager;
    }

    public static void injectGlobalStateManager(JalveVanApplication jalveVanApplication, GlobalStateManager globalStateManager) {
        jalveVanApplication.globalStateManager = globalStateManager;
    }

    public static void injectChatRepository(JalveVanApplication jalveVanApplication, ChatRepository chatRepository) {
        jalveVanApplication.chatRepository = chatRepository;
    }

    public static void injectFriendRepository(JalveVanApplication jalveVanApplication, FriendRepository friendRepository) {
        jalveVanApplication.friendRepository = friendRepository;
    }

    public static void injectGroupRepository(JalveVanApplication jalveVanApplication, GroupRepository groupRepository) {
        jalveVanApplication.groupRepository = groupRepository;
    }

    /**
     * Like every method here, this receives a finished instance rather than a Provider, so the
     * object passed in is the one the application keeps.
     */
    public static void injectSystemConfigManager(JalveVanApplication jalveVanApplication, SystemConfigManager systemConfigManager) {
        jalveVanApplication.systemConfigManager = systemConfigManager;
    }

    public static void injectStickerManager(JalveVanApplication jalveVanApplication, StickerManager stickerManager) {
        jalveVanApplication.stickerManager = stickerManager;
    }

    public static void injectKeepAliveManager(JalveVanApplication jalveVanApplication, KeepAliveManager keepAliveManager) {
        jalveVanApplication.keepAliveManager = keepAliveManager;
    }

    public static void injectCallManager(JalveVanApplication jalveVanApplication, CallManager callManager) {
        jalveVanApplication.callManager = callManager;
    }

    public static void injectIncomingCallNotificationManager(JalveVanApplication jalveVanApplication, IncomingCallNotificationManager incomingCallNotificationManager) {
        jalveVanApplication.incomingCallNotificationManager = incomingCallNotificationManager;
    }

    /**
     * The worker factory is written the same way as the other dependencies; calling this again
     * swaps the factory the application holds from then on.
     */
    public static void injectWorkerFactory(JalveVanApplication jalveVanApplication, HiltWorkerFactory workerFactory) {
        jalveVanApplication.workerFactory = workerFactory;
    }
}
