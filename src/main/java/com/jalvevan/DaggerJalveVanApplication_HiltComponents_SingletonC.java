/*
 * Wires the app's object graph. A builder takes the application-context module, and SingletonCImpl
 * creates one instance of each shared service the first time it is requested. Nested builders
 * create the activity-retained, activity, fragment, view, ViewModel and service scopes, which read
 * from that root. Each scope keeps its bindings as Provider fields backed by a SwitchingProvider,
 * whose integer id picks one branch of a switch that constructs the value and pulls its
 * dependencies from other providers at that moment. Root providers are wrapped so the first get
 * builds the object and later gets return it, which is how TokenManager, the network stack and the
 * database are shared. Entry points copy these shared objects into the application, MainActivity,
 * two receivers and two services, and a worker map lets ReconnectWorker be built with the same
 * singletons.
 */
package com.jalvevan;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.jalvevan.core.common.di.CommonModule_ProvideAppStateManagerFactory;
import com.jalvevan.core.common.di.CommonModule_ProvideApplicationCoroutineScopeFactory;
import com.jalvevan.core.common.di.CommonModule_ProvideGlobalStateManagerFactory;
import com.jalvevan.core.common.di.CommonModule_ProvideMessageDispatcherFactory;
import com.jalvevan.core.common.di.CommonModule_ProvideMessageHandlerCoordinatorFactory;
import com.jalvevan.core.common.manager.TokenManager;
import com.jalvevan.core.common.push.PendingPushCidStore;
import com.jalvevan.core.common.state.AppStateManager;
import com.jalvevan.core.common.state.GlobalStateManager;
import com.jalvevan.core.common.state.MessageDispatcher;
import com.jalvevan.core.common.state.MessageHandlerCoordinator;
import com.jalvevan.core.config.SystemConfigManager;
import com.jalvevan.core.database.JalveVanDatabase;
import com.jalvevan.core.database.cache.MessageCacheManager;
import com.jalvevan.core.database.dao.ChatDao;
import com.jalvevan.core.database.dao.DraftDao;
import com.jalvevan.core.database.dao.FavoriteDao;
import com.jalvevan.core.database.dao.FeatureSwitchDao;
import com.jalvevan.core.database.dao.FriendDao;
import com.jalvevan.core.database.dao.FriendRequestDao;
import com.jalvevan.core.database.dao.GroupDao;
import com.jalvevan.core.database.dao.MessageDao;
import com.jalvevan.core.database.di.DatabaseModule_ProvideChatDaoFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideDatabaseFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideDraftDaoFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideFavoriteDaoFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideFeatureSwitchDaoFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideFriendDaoFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideFriendRequestDaoFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideGroupDaoFactory;
import com.jalvevan.core.database.di.DatabaseModule_ProvideMessageDaoFactory;
import com.jalvevan.core.domain.repository.ChatRepository;
import com.jalvevan.core.domain.repository.NewsFlashRepository;
import com.jalvevan.core.network.api.AuthApi;
import com.jalvevan.core.network.api.ChatApi;
import com.jalvevan.core.network.api.ComplaintApi;
import com.jalvevan.core.network.api.FileApi;
import com.jalvevan.core.network.api.FriendApi;
import com.jalvevan.core.network.api.GroupApi;
import com.jalvevan.core.network.api.LiveApi;
import com.jalvevan.core.network.api.LiveProfileApi;
import com.jalvevan.core.network.api.MessageApi;
import com.jalvevan.core.network.api.NewsFlashApi;
import com.jalvevan.core.network.api.RealNameAuthApi;
import com.jalvevan.core.network.api.RtcApi;
import com.jalvevan.core.network.api.StarEntranceApi;
import com.jalvevan.core.network.api.StickerApi;
import com.jalvevan.core.network.api.SystemApi;
import com.jalvevan.core.network.api.UserApi;
import com.jalvevan.core.network.di.NetworkModule_ProvideApiResponseInterceptorFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideAuthApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideAuthInterceptorFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideChatApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideComplaintApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideFileApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideFriendApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideGroupApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideLiveApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideLiveProfileApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideLoggingInterceptorFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideMessageApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideMoshiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideNewsFlashApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideOkHttpClientFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideRealNameAuthApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideRetrofitFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideRtcApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideStarEntranceApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideStickerApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideSystemApiFactory;
import com.jalvevan.core.network.di.NetworkModule_ProvideUserApiFactory;
import com.jalvevan.core.network.interceptor.ApiResponseInterceptor;
import com.jalvevan.core.network.interceptor.AuthInterceptor;
import com.jalvevan.core.network.interceptor.TokenAuthenticator;
import com.jalvevan.core.network.upload.FileUploadManager;
import com.jalvevan.core.network.websocket.WebSocketManager;
import com.jalvevan.core.service.KeepAliveManager;
import com.jalvevan.core.service.KeepAliveNotificationConfig;
import com.jalvevan.core.service.KeepAliveService;
import com.jalvevan.core.service.KeepAliveService_MembersInjector;
import com.jalvevan.core.service.ReconnectAuthProvider;
import com.jalvevan.core.service.ReconnectWorker;
import com.jalvevan.di.ServiceBindingsModule_ProvideKeepAliveNotificationConfigFactory;
import com.jalvevan.di.ServiceBindingsModule_ProvideReconnectAuthProviderFactory;
import com.jalvevan.feature.auth.data.PushCidReporter;
import com.jalvevan.feature.auth.data.repository.AuthRepositoryImpl;
import com.jalvevan.feature.auth.presentation.login.LoginViewModel;
import com.jalvevan.feature.auth.presentation.login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.auth.presentation.qrlogin.QrLoginConfirmViewModel;
import com.jalvevan.feature.auth.presentation.qrlogin.QrLoginConfirmViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.auth.presentation.register.RegisterViewModel;
import com.jalvevan.feature.auth.presentation.register.RegisterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.auth.presentation.splash.SplashViewModel;
import com.jalvevan.feature.auth.presentation.splash.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.di.ChatModule_ProvideChatRepositoryFactory;
import com.jalvevan.feature.chat.di.ChatModule_ProvideNewsFlashRepositoryFactory;
import com.jalvevan.feature.chat.presentation.chatbox.ChatBoxViewModel;
import com.jalvevan.feature.chat.presentation.chatbox.ChatBoxViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.chatlist.ChatListViewModel;
import com.jalvevan.feature.chat.presentation.chatlist.ChatListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.history.ChatHistoryFileViewModel;
import com.jalvevan.feature.chat.presentation.history.ChatHistoryFileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.history.ChatHistoryImageViewModel;
import com.jalvevan.feature.chat.presentation.history.ChatHistoryImageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.history.ChatHistoryViewModel;
import com.jalvevan.feature.chat.presentation.history.ChatHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.mergeforward.ChatMergeForwardDetailViewModel;
import com.jalvevan.feature.chat.presentation.mergeforward.ChatMergeForwardDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.newsflash.NewsFlashViewModel;
import com.jalvevan.feature.chat.presentation.newsflash.NewsFlashViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.system.ChatSystemContentViewModel;
import com.jalvevan.feature.chat.presentation.system.ChatSystemContentViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.chat.presentation.system.ChatSystemViewModel;
import com.jalvevan.feature.chat.presentation.system.ChatSystemViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.friend.di.FriendModule_ProvideFriendRepositoryFactory;
import com.jalvevan.feature.friend.domain.repository.FriendRepository;
import com.jalvevan.feature.friend.presentation.addfriend.AddFriendViewModel;
import com.jalvevan.feature.friend.presentation.addfriend.AddFriendViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.friend.presentation.apply.FriendApplyViewModel;
import com.jalvevan.feature.friend.presentation.apply.FriendApplyViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.friend.presentation.contactselector.ContactSelectorViewModel;
import com.jalvevan.feature.friend.presentation.contactselector.ContactSelectorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.friend.presentation.friendlist.FriendListViewModel;
import com.jalvevan.feature.friend.presentation.friendlist.FriendListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.friend.presentation.friendrequest.FriendRequestViewModel;
import com.jalvevan.feature.friend.presentation.friendrequest.FriendRequestViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.friend.presentation.remark.FriendRemarkViewModel;
import com.jalvevan.feature.friend.presentation.remark.FriendRemarkViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.friend.presentation.userinfo.UserInfoViewModel;
import com.jalvevan.feature.friend.presentation.userinfo.UserInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.di.GroupModule_ProvideGroupRepositoryFactory;
import com.jalvevan.feature.group.domain.repository.GroupRepository;
import com.jalvevan.feature.group.presentation.create.GroupCreateViewModel;
import com.jalvevan.feature.group.presentation.create.GroupCreateViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.edit.GroupEditViewModel;
import com.jalvevan.feature.group.presentation.edit.GroupEditViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.groupinfo.GroupInfoViewModel;
import com.jalvevan.feature.group.presentation.groupinfo.GroupInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.grouplist.GroupListViewModel;
import com.jalvevan.feature.group.presentation.grouplist.GroupListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.invite.GroupInviteViewModel;
import com.jalvevan.feature.group.presentation.invite.GroupInviteViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.manager.GroupManagerViewModel;
import com.jalvevan.feature.group.presentation.manager.GroupManagerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.memberlist.GroupMemberListViewModel;
import com.jalvevan.feature.group.presentation.memberlist.GroupMemberListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.qrcode.GroupQrCodeViewModel;
import com.jalvevan.feature.group.presentation.qrcode.GroupQrCodeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.group.presentation.setting.GroupSettingViewModel;
import com.jalvevan.feature.group.presentation.setting.GroupSettingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.live.presentation.LiveCenterViewModel;
import com.jalvevan.feature.live.presentation.LiveCenterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.live.presentation.LiveRoomViewModel;
import com.jalvevan.feature.live.presentation.LiveRoomViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.live.presentation.PrepareLiveViewModel;
import com.jalvevan.feature.live.presentation.PrepareLiveViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.data.FavoriteRepository;
import com.jalvevan.feature.profile.data.ProfileRepository;
import com.jalvevan.feature.profile.presentation.bind.BindEmailViewModel;
import com.jalvevan.feature.profile.presentation.bind.BindEmailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.bind.BindPhoneViewModel;
import com.jalvevan.feature.profile.presentation.bind.BindPhoneViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.complaint.ComplaintHistoryViewModel;
import com.jalvevan.feature.profile.presentation.complaint.ComplaintHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.complaint.ComplaintInfoViewModel;
import com.jalvevan.feature.profile.presentation.complaint.ComplaintInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.complaint.ComplaintInitiateViewModel;
import com.jalvevan.feature.profile.presentation.complaint.ComplaintInitiateViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.edit.ProfileEditViewModel;
import com.jalvevan.feature.profile.presentation.edit.ProfileEditViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterViewModel;
import com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.favorites.FavoriteDetailViewModel;
import com.jalvevan.feature.profile.presentation.favorites.FavoriteDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.profile.ProfileViewModel;
import com.jalvevan.feature.profile.presentation.profile.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.qrcode.QrCodeViewModel;
import com.jalvevan.feature.profile.presentation.qrcode.QrCodeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.realname.RealNameAuthViewModel;
import com.jalvevan.feature.profile.presentation.realname.RealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.security.ChangePasswordViewModel;
import com.jalvevan.feature.profile.presentation.security.ChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.security.SecurityViewModel;
import com.jalvevan.feature.profile.presentation.security.SecurityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.settings.SettingsViewModel;
import com.jalvevan.feature.profile.presentation.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.settings.TeenagerModeViewModel;
import com.jalvevan.feature.profile.presentation.settings.TeenagerModeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.profile.presentation.settings.TranslateModelManageViewModel;
import com.jalvevan.feature.profile.presentation.settings.TranslateModelManageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.rtc.data.AgoraRtcClient;
import com.jalvevan.feature.rtc.data.AndroidRtcPlatformBridge;
import com.jalvevan.feature.rtc.data.CallManager;
import com.jalvevan.feature.rtc.data.CallRingtoneManager;
import com.jalvevan.feature.rtc.data.ProximitySensorManager;
import com.jalvevan.feature.rtc.data.RtcPlatformBridge;
import com.jalvevan.feature.rtc.data.RtcStringProvider;
import com.jalvevan.feature.rtc.data.SignalingManager;
import com.jalvevan.feature.rtc.di.RtcModule_ProvideAgoraRtcClientFactory;
import com.jalvevan.feature.rtc.di.RtcModule_ProvideCallManagerFactory;
import com.jalvevan.feature.rtc.di.RtcModule_ProvideCallRingtoneManagerFactory;
import com.jalvevan.feature.rtc.di.RtcModule_ProvideProximitySensorManagerFactory;
import com.jalvevan.feature.rtc.di.RtcModule_ProvideRtcStringProviderFactory;
import com.jalvevan.feature.rtc.di.RtcModule_ProvideSignalingManagerFactory;
import com.jalvevan.feature.rtc.di.RtcPlatformModule_ProvideRtcPlatformBridgeFactory;
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService;
import com.jalvevan.feature.rtc.presentation.floating.RtcCallForegroundService_MembersInjector;
import com.jalvevan.feature.rtc.presentation.groupcall.GroupCallViewModel;
import com.jalvevan.feature.rtc.presentation.groupcall.GroupCallViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.rtc.presentation.incoming.IncomingCallViewModel;
import com.jalvevan.feature.rtc.presentation.incoming.IncomingCallViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.rtc.presentation.privatecall.PrivateCallViewModel;
import com.jalvevan.feature.rtc.presentation.privatecall.PrivateCallViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.feature.sticker.StickerManager;
import com.jalvevan.navigation.StarViewModel;
import com.jalvevan.navigation.StarViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalvevan.notification.IncomingCallActionReceiver;
import com.jalvevan.notification.IncomingCallActionReceiver_MembersInjector;
import com.jalvevan.notification.IncomingCallNotificationManager;
import com.jalvevan.selfdestruct.SelfDestructClearReceiver;
import com.jalvevan.selfdestruct.SelfDestructClearReceiver_MembersInjector;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Abstract holder that cannot be instantiated; it only exposes builder() and groups the nested
 * component classes. The unchecked suppression covers the raw Provider casts used when typed
 * providers are placed into the ViewModel and worker maps.
 */
@SuppressWarnings("unchecked")
public abstract class DaggerJalveVanApplication_HiltComponents_SingletonC {
  /**
   * Each call returns a new Builder, so two builders built separately yield two independent
   * graphs, each with its own set of singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the only input the root graph needs. Every binding that needs a Context reads it from
   * this module, so it must be supplied before build.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so a missing module is reported where it
     * was passed rather than later inside some provider. Returns this so calls can be chained.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationContextModule was never set. Otherwise it
     * constructs the root component, whose constructor only installs providers and builds no
     * service yet.
     */
    public JalveVanApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root scope of the graph. It owns one Provider per shared binding, and the objects are created
   * lazily on the first get. Constructing the component is therefore cheap, and the first
   * injection pays for every object it touches.
   */
  public static final class SingletonCImpl extends JalveVanApplication_HiltComponents.SingletonC {
    /**
     * Kept for the component's whole lifetime because many SwitchingProvider cases read the
     * application Context from it each time a binding needs one.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to every SwitchingProvider and child builder, so they reach sibling
     * providers through one field name at any nesting depth.
     */
    private final SingletonCImpl singletonCImpl = this;

    private Provider<AppStateManager> provideAppStateManagerProvider;

    private Provider<GlobalStateManager> provideGlobalStateManagerProvider;

    private Provider<MessageDispatcher> provideMessageDispatcherProvider;

    /**
     * One Moshi shared by MessageDispatcher, Retrofit, ApiResponseInterceptor, TokenAuthenticator,
     * SignalingManager, WebSocketManager and several ViewModels. Any configuration it carries
     * therefore applies to all of them at once.
     */
    private Provider<Moshi> provideMoshiProvider;

    private Provider<MessageHandlerCoordinator> provideMessageHandlerCoordinatorProvider;

    /**
     * The most widely shared binding here. The interceptors, the authenticator, WebSocketManager,
     * the repositories and most ViewModels all receive this same TokenManager, so any state it
     * holds is seen by every one of them.
     */
    private Provider<TokenManager> tokenManagerProvider;

    private Provider<AuthInterceptor> provideAuthInterceptorProvider;

    private Provider<ApiResponseInterceptor> provideApiResponseInterceptorProvider;

    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<TokenAuthenticator> tokenAuthenticatorProvider;

    /**
     * One OkHttpClient, built from the auth, response and logging interceptors plus
     * TokenAuthenticator. Every Retrofit API interface in this graph sends its requests through
     * it.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Every API binding, from ChatApi to StarEntranceApi, is created from this one Retrofit.
     * Changing its client or converter affects all endpoints together.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<ChatApi> provideChatApiProvider;

    private Provider<MessageApi> provideMessageApiProvider;

    private Provider<FriendApi> provideFriendApiProvider;

    private Provider<GroupApi> provideGroupApiProvider;

    /**
     * Not injected directly anywhere in this graph; it is reached only through the DAO cases,
     * which call get on this provider.
     */
    private Provider<JalveVanDatabase> provideDatabaseProvider;

    private Provider<ChatDao> provideChatDaoProvider;

    private Provider<MessageDao> provideMessageDaoProvider;

    private Provider<FavoriteDao> provideFavoriteDaoProvider;

    private Provider<DraftDao> provideDraftDaoProvider;

    /**
     * Built around the shared MessageDao and handed to ChatRepository, GroupRepository and
     * ChatBoxViewModel. Because it is scoped, those three work with one cache object rather than
     * separate ones.
     */
    private Provider<MessageCacheManager> messageCacheManagerProvider;

    private Provider<FriendDao> provideFriendDaoProvider;

    private Provider<FriendRequestDao> provideFriendRequestDaoProvider;

    private Provider<FriendRepository> provideFriendRepositoryProvider;

    private Provider<GroupDao> provideGroupDaoProvider;

    private Provider<GroupRepository> provideGroupRepositoryProvider;

    /**
     * ChatRepository has the widest constructor in this graph, with seventeen dependencies.
     * Resolving it on first use also creates the HTTP stack, the database, both other repositories
     * and AppStateManager.
     */
    private Provider<ChatRepository> provideChatRepositoryProvider;

    private Provider<SystemApi> provideSystemApiProvider;

    private Provider<SystemConfigManager> systemConfigManagerProvider;

    private Provider<StickerApi> provideStickerApiProvider;

    private Provider<StickerManager> stickerManagerProvider;

    private Provider<KeepAliveManager> keepAliveManagerProvider;

    private Provider<AgoraRtcClient> provideAgoraRtcClientProvider;

    private Provider<RtcApi> provideRtcApiProvider;

    private Provider<SignalingManager> provideSignalingManagerProvider;

    private Provider<CallRingtoneManager> provideCallRingtoneManagerProvider;

    private Provider<ProximitySensorManager> provideProximitySensorManagerProvider;

    private Provider<RtcStringProvider> provideRtcStringProvider;

    private Provider<AndroidRtcPlatformBridge> androidRtcPlatformBridgeProvider;

    private Provider<RtcPlatformBridge> provideRtcPlatformBridgeProvider;

    private Provider<CallManager> provideCallManagerProvider;

    private Provider<IncomingCallNotificationManager> incomingCallNotificationManagerProvider;

    /**
     * One WebSocketManager shared by MainActivity, KeepAliveService, ReconnectWorker,
     * AuthRepositoryImpl, ProfileRepository and the chat, chat-box and live-room ViewModels, so
     * whatever state it holds is common to all of them.
     */
    private Provider<WebSocketManager> webSocketManagerProvider;

    private Provider<AuthApi> provideAuthApiProvider;

    private Provider<UserApi> provideUserApiProvider;

    private Provider<PendingPushCidStore> pendingPushCidStoreProvider;

    private Provider<PushCidReporter> pushCidReporterProvider;

    /**
     * Bound by its concrete class. MainActivity and the Login, Register and Splash ViewModels
     * receive AuthRepositoryImpl itself, and ReconnectAuthProvider is produced from this same
     * instance.
     */
    private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    private Provider<ReconnectAuthProvider> provideReconnectAuthProvider;

    /**
     * Cached with SingleCheck rather than DoubleCheck. The value is memoized without locking, so
     * two threads racing on the first get could each build a factory. Each such factory holds
     * nothing but the component reference, so both would read the same singletons.
     */
    private Provider<WorkerAssistedFactory<ReconnectWorker>> reconnectWorker_AssistedFactoryProvider;

    private Provider<FeatureSwitchDao> provideFeatureSwitchDaoProvider;

    private Provider<RealNameAuthApi> provideRealNameAuthApiProvider;

    private Provider<ComplaintApi> provideComplaintApiProvider;

    private Provider<ProfileRepository> profileRepositoryProvider;

    private Provider<FileApi> provideFileApiProvider;

    private Provider<FileUploadManager> fileUploadManagerProvider;

    private Provider<FavoriteRepository> favoriteRepositoryProvider;

    private Provider<LiveApi> provideLiveApiProvider;

    /**
     * Application-wide coroutine scope; in this graph only ContactSelectorViewModel receives it.
     */
    private Provider<CoroutineScope> provideApplicationCoroutineScopeProvider;

    private Provider<LiveProfileApi> provideLiveProfileApiProvider;

    private Provider<NewsFlashApi> provideNewsFlashApiProvider;

    private Provider<NewsFlashRepository> provideNewsFlashRepositoryProvider;

    private Provider<StarEntranceApi> provideStarEntranceApiProvider;

    /**
     * Read only when KeepAliveService is injected. Its factory method takes no arguments, so
     * building it triggers nothing else.
     */
    private Provider<KeepAliveNotificationConfig> provideKeepAliveNotificationConfigProvider;

    /**
     * The module field is assigned first, and initialize only installs providers. No get runs
     * during construction, so no service exists until something is injected or requested.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Installs every root provider. The statements need not follow dependency order, because each
     * SwitchingProvider reads sibling fields only when get is called, and by then the constructor
     * has set them all. The ids must match the switch cases exactly. A wrong id would build a
     * different type and fail later with a ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Lazy chain example: the first get here runs case 0, which gets GlobalStateManager
      // (building it), then MessageDispatcher. Case 2 builds Moshi and finds GlobalStateManager
      // already cached. MessageHandlerCoordinator then reuses both cached values, and TokenManager
      // is built last.
      this.provideAppStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppStateManager>(singletonCImpl, 0));
      this.provideGlobalStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<GlobalStateManager>(singletonCImpl, 1));
      this.provideMessageDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<MessageDispatcher>(singletonCImpl, 2));
      this.provideMoshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 3));
      this.provideMessageHandlerCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<MessageHandlerCoordinator>(singletonCImpl, 4));
      this.tokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<TokenManager>(singletonCImpl, 5));
      // The four network collaborators get ids 10 to 13 and are installed before OkHttpClient (9),
      // Retrofit (8) and ChatApi (7). The ids are only labels, so the reversed numbering does not
      // change when anything is built.
      this.provideAuthInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 10));
      this.provideApiResponseInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<ApiResponseInterceptor>(singletonCImpl, 11));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 12));
      this.tokenAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<TokenAuthenticator>(singletonCImpl, 13));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 9));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 8));
      // Requesting ChatApi walks down this chain. Id 7 asks for Retrofit (8), which asks for
      // OkHttpClient (9) and Moshi (3). OkHttpClient asks for ids 10 to 13, and ids 10, 11 and 13
      // each ask for TokenManager (5). Thanks to DoubleCheck, TokenManager is constructed once
      // during that walk and reused by the other two.
      this.provideChatApiProvider = DoubleCheck.provider(new SwitchingProvider<ChatApi>(singletonCImpl, 7));
      this.provideMessageApiProvider = DoubleCheck.provider(new SwitchingProvider<MessageApi>(singletonCImpl, 14));
      this.provideFriendApiProvider = DoubleCheck.provider(new SwitchingProvider<FriendApi>(singletonCImpl, 15));
      this.provideGroupApiProvider = DoubleCheck.provider(new SwitchingProvider<GroupApi>(singletonCImpl, 16));
      // The database (18) is installed before ChatDao (17). The ChatDao case calls get on this
      // field only at request time, so either statement order would work.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<JalveVanDatabase>(singletonCImpl, 18));
      this.provideChatDaoProvider = DoubleCheck.provider(new SwitchingProvider<ChatDao>(singletonCImpl, 17));
      this.provideMessageDaoProvider = DoubleCheck.provider(new SwitchingProvider<MessageDao>(singletonCImpl, 19));
      this.provideFavoriteDaoProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteDao>(singletonCImpl, 20));
      this.provideDraftDaoProvider = DoubleCheck.provider(new SwitchingProvider<DraftDao>(singletonCImpl, 21));
      this.messageCacheManagerProvider = DoubleCheck.provider(new SwitchingProvider<MessageCacheManager>(singletonCImpl, 22));
      this.provideFriendDaoProvider = DoubleCheck.provider(new SwitchingProvider<FriendDao>(singletonCImpl, 24));
      this.provideFriendRequestDaoProvider = DoubleCheck.provider(new SwitchingProvider<FriendRequestDao>(singletonCImpl, 25));
      this.provideFriendRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FriendRepository>(singletonCImpl, 23));
      this.provideGroupDaoProvider = DoubleCheck.provider(new SwitchingProvider<GroupDao>(singletonCImpl, 27));
      this.provideGroupRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GroupRepository>(singletonCImpl, 26));
      // ChatRepository keeps id 6 while being installed after ids up to 27. It consumes most of
      // the providers set above it, and only the id-to-case match matters for correctness.
      this.provideChatRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChatRepository>(singletonCImpl, 6));
      this.provideSystemApiProvider = DoubleCheck.provider(new SwitchingProvider<SystemApi>(singletonCImpl, 29));
      this.systemConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<SystemConfigManager>(singletonCImpl, 28));
      this.provideStickerApiProvider = DoubleCheck.provider(new SwitchingProvider<StickerApi>(singletonCImpl, 31));
      this.stickerManagerProvider = DoubleCheck.provider(new SwitchingProvider<StickerManager>(singletonCImpl, 30));
      this.keepAliveManagerProvider = DoubleCheck.provider(new SwitchingProvider<KeepAliveManager>(singletonCImpl, 32));
      this.provideAgoraRtcClientProvider = DoubleCheck.provider(new SwitchingProvider<AgoraRtcClient>(singletonCImpl, 34));
      this.provideRtcApiProvider = DoubleCheck.provider(new SwitchingProvider<RtcApi>(singletonCImpl, 36));
      this.provideSignalingManagerProvider = DoubleCheck.provider(new SwitchingProvider<SignalingManager>(singletonCImpl, 35));
      this.provideCallRingtoneManagerProvider = DoubleCheck.provider(new SwitchingProvider<CallRingtoneManager>(singletonCImpl, 37));
      this.provideProximitySensorManagerProvider = DoubleCheck.provider(new SwitchingProvider<ProximitySensorManager>(singletonCImpl, 38));
      this.provideRtcStringProvider = DoubleCheck.provider(new SwitchingProvider<RtcStringProvider>(singletonCImpl, 39));
      this.androidRtcPlatformBridgeProvider = DoubleCheck.provider(new SwitchingProvider<AndroidRtcPlatformBridge>(singletonCImpl, 41));
      this.provideRtcPlatformBridgeProvider = DoubleCheck.provider(new SwitchingProvider<RtcPlatformBridge>(singletonCImpl, 40));
      // CallManager (33) depends on ids 34 to 41, all installed above it. The interface-typed
      // bridge (40) is made from AndroidRtcPlatformBridge (41), so both fields hold scoped
      // providers even though only the interface value reaches CallManager.
      this.provideCallManagerProvider = DoubleCheck.provider(new SwitchingProvider<CallManager>(singletonCImpl, 33));
      this.incomingCallNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<IncomingCallNotificationManager>(singletonCImpl, 42));
      this.webSocketManagerProvider = DoubleCheck.provider(new SwitchingProvider<WebSocketManager>(singletonCImpl, 44));
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 47));
      this.provideUserApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 49));
      this.pendingPushCidStoreProvider = DoubleCheck.provider(new SwitchingProvider<PendingPushCidStore>(singletonCImpl, 50));
      this.pushCidReporterProvider = DoubleCheck.provider(new SwitchingProvider<PushCidReporter>(singletonCImpl, 48));
      this.authRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepositoryImpl>(singletonCImpl, 46));
      // ReconnectAuthProvider (45) needs AuthRepositoryImpl (46). That in turn needs AuthApi (47),
      // WebSocketManager (44) and PushCidReporter (48), and through PushCidReporter also UserApi
      // (49) and PendingPushCidStore (50). The first request for the reconnect provider therefore
      // builds each of them once.
      this.provideReconnectAuthProvider = DoubleCheck.provider(new SwitchingProvider<ReconnectAuthProvider>(singletonCImpl, 45));
      this.reconnectWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<WorkerAssistedFactory<ReconnectWorker>>(singletonCImpl, 43));
      this.provideFeatureSwitchDaoProvider = DoubleCheck.provider(new SwitchingProvider<FeatureSwitchDao>(singletonCImpl, 51));
      this.provideRealNameAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<RealNameAuthApi>(singletonCImpl, 53));
      this.provideComplaintApiProvider = DoubleCheck.provider(new SwitchingProvider<ComplaintApi>(singletonCImpl, 54));
      this.profileRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProfileRepository>(singletonCImpl, 52));
      this.provideFileApiProvider = DoubleCheck.provider(new SwitchingProvider<FileApi>(singletonCImpl, 56));
      this.fileUploadManagerProvider = DoubleCheck.provider(new SwitchingProvider<FileUploadManager>(singletonCImpl, 55));
      this.favoriteRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteRepository>(singletonCImpl, 57));
      this.provideLiveApiProvider = DoubleCheck.provider(new SwitchingProvider<LiveApi>(singletonCImpl, 58));
      this.provideApplicationCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 59));
      this.provideLiveProfileApiProvider = DoubleCheck.provider(new SwitchingProvider<LiveProfileApi>(singletonCImpl, 60));
      this.provideNewsFlashApiProvider = DoubleCheck.provider(new SwitchingProvider<NewsFlashApi>(singletonCImpl, 62));
      this.provideNewsFlashRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NewsFlashRepository>(singletonCImpl, 61));
      this.provideStarEntranceApiProvider = DoubleCheck.provider(new SwitchingProvider<StarEntranceApi>(singletonCImpl, 63));
      // Last of the 65 root bindings, with ids 0 to 64. A new binding needs an unused id, an
      // assignment here and a matching case in SwitchingProvider.get.
      this.provideKeepAliveNotificationConfigProvider = DoubleCheck.provider(new SwitchingProvider<KeepAliveNotificationConfig>(singletonCImpl, 64));
    }

    /**
     * Called with the application instance to fill its injected fields; injectJalveVanApplication2
     * performs the assignments.
     */
    @Override
    public void injectJalveVanApplication(JalveVanApplication jalveVanApplication) {
      injectJalveVanApplication2(jalveVanApplication);
    }

    /**
     * Nothing contributes to this set, so it is always empty and any option read from it keeps its
     * default.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder bound to this root. The component it builds shares every
     * singleton here but has its own ActivityRetainedLifecycle.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services get their component straight from the root, not through an activity, so they can
     * reach only singleton bindings.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Broadcast receivers are injected straight from the root component with no scope in between.
     * This receiver gets CallManager and IncomingCallNotificationManager through
     * injectIncomingCallActionReceiver2.
     */
    @Override
    public void injectIncomingCallActionReceiver(IncomingCallActionReceiver incomingCallActionReceiver) {
      injectIncomingCallActionReceiver2(incomingCallActionReceiver);
    }

    /**
     * Same pattern for SelfDestructClearReceiver, which needs only ChatRepository. If
     * ChatRepository has not been built yet, this injection constructs it and everything it
     * depends on.
     */
    @Override
    public void injectSelfDestructClearReceiver(SelfDestructClearReceiver selfDestructClearReceiver) {
      injectSelfDestructClearReceiver2(selfDestructClearReceiver);
    }

    /**
     * Exposes the scoped SystemConfigManager to callers that do not use field injection; repeated
     * calls return the same instance.
     */
    @Override
    public SystemConfigManager systemConfigManager() {
      return systemConfigManagerProvider.get();
    }

    /**
     * Direct accessor for PushCidReporter; it returns the same instance AuthRepositoryImpl was
     * built with.
     */
    @Override
    public PushCidReporter pushCidReporter() {
      return pushCidReporterProvider.get();
    }

    /**
     * Direct accessor for FeatureSwitchDao. If nothing has asked for a DAO yet, this call also
     * builds the database.
     */
    @Override
    public FeatureSwitchDao featureSwitchDao() {
      return provideFeatureSwitchDaoProvider.get();
    }

    /**
     * Assigns eleven application fields in a fixed order. Each get builds its target on first use,
     * so injecting the application constructs ChatRepository, CallManager and their full
     * dependency trees right then, including the shared OkHttpClient and the database.
     */
    private JalveVanApplication injectJalveVanApplication2(JalveVanApplication instance) {
      // AppStateManager comes first. Its get builds GlobalStateManager, MessageDispatcher, Moshi,
      // MessageHandlerCoordinator and TokenManager, so the next step finds GlobalStateManager
      // already cached.
      JalveVanApplication_MembersInjector.injectAppStateManager(instance, provideAppStateManagerProvider.get());
      JalveVanApplication_MembersInjector.injectGlobalStateManager(instance, provideGlobalStateManagerProvider.get());
      // The heaviest step. ChatRepository pulls in the APIs, the DAOs it needs and
      // MessageCacheManager, and also FriendRepository and GroupRepository. The next two steps
      // then receive those repositories from the cache.
      JalveVanApplication_MembersInjector.injectChatRepository(instance, provideChatRepositoryProvider.get());
      JalveVanApplication_MembersInjector.injectFriendRepository(instance, provideFriendRepositoryProvider.get());
      JalveVanApplication_MembersInjector.injectGroupRepository(instance, provideGroupRepositoryProvider.get());
      JalveVanApplication_MembersInjector.injectSystemConfigManager(instance, systemConfigManagerProvider.get());
      JalveVanApplication_MembersInjector.injectStickerManager(instance, stickerManagerProvider.get());
      JalveVanApplication_MembersInjector.injectKeepAliveManager(instance, keepAliveManagerProvider.get());
      // CallManager's get builds the RTC group, ids 34 to 41, unless it is already cached. RtcApi
      // inside it comes from the Retrofit that the chat step has already built.
      JalveVanApplication_MembersInjector.injectCallManager(instance, provideCallManagerProvider.get());
      JalveVanApplication_MembersInjector.injectIncomingCallNotificationManager(instance, incomingCallNotificationManagerProvider.get());
      // The worker factory is built fresh on this call rather than cached. The map inside it still
      // points at the cached ReconnectWorker assisted-factory provider.
      JalveVanApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * Gives the receiver the same CallManager and notification manager the application holds, so
     * both work on one pair of objects.
     */
    private IncomingCallActionReceiver injectIncomingCallActionReceiver2(
        IncomingCallActionReceiver instance) {
      IncomingCallActionReceiver_MembersInjector.injectCallManager(instance, provideCallManagerProvider.get());
      IncomingCallActionReceiver_MembersInjector.injectIncomingCallNotificationManager(instance, incomingCallNotificationManagerProvider.get());
      return instance;
    }

    private SelfDestructClearReceiver injectSelfDestructClearReceiver2(
        SelfDestructClearReceiver instance) {
      SelfDestructClearReceiver_MembersInjector.injectChatRepository(instance, provideChatRepositoryProvider.get());
      return instance;
    }

    /**
     * Builds a HiltWorkerFactory over the worker map. Nothing is cached at this level, so each
     * call yields a new factory object with the same map contents.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Maps a worker's fully qualified class name to the provider of its assisted factory. Only
     * ReconnectWorker is registered, so a worker of any other class is not built through this map.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // The key string must equal ReconnectWorker's class name exactly; moving or renaming the
      // class without updating it would leave the worker unmatched. The raw cast lets the typed
      // provider fit the map's wildcard value type.
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.jalvevan.core.service.ReconnectWorker", ((Provider) reconnectWorker_AssistedFactoryProvider));
    }

    /**
     * One class serves all 65 root bindings. The id chosen at construction selects the switch
     * branch, and every get reads its dependencies through singletonCImpl's fields at call time.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction. Any value outside 0 to 64 reaches the default branch and throws
       * AssertionError.
       */
      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds a new object on every call. Caching is done by the DoubleCheck or SingleCheck
       * wrapper around each provider, not here. If DoubleCheck's get throws, nothing is stored,
       * and the next request retries construction.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // AppStateManager receives GlobalStateManager, MessageDispatcher,
          // MessageHandlerCoordinator and TokenManager. Because those are scoped, the dispatcher
          // it gets is the same one MessageHandlerCoordinator and WebSocketManager get.
          case 0: // com.jalvevan.core.common.state.AppStateManager 
          return (T) CommonModule_ProvideAppStateManagerFactory.provideAppStateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideMessageDispatcherProvider.get(), singletonCImpl.provideMessageHandlerCoordinatorProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 1: // com.jalvevan.core.common.state.GlobalStateManager 
          return (T) CommonModule_ProvideGlobalStateManagerFactory.provideGlobalStateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // MessageDispatcher needs Moshi and GlobalStateManager. It is shared with
          // AppStateManager, MessageHandlerCoordinator, WebSocketManager, ChatRepository and the
          // ChatList and LiveRoom ViewModels.
          case 2: // com.jalvevan.core.common.state.MessageDispatcher 
          return (T) CommonModule_ProvideMessageDispatcherFactory.provideMessageDispatcher(singletonCImpl.provideMoshiProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get());

          // Moshi comes from a no-argument factory method, so it has no dependencies and can be
          // built first in any chain.
          case 3: // com.squareup.moshi.Moshi 
          return (T) NetworkModule_ProvideMoshiFactory.provideMoshi();

          case 4: // com.jalvevan.core.common.state.MessageHandlerCoordinator 
          return (T) CommonModule_ProvideMessageHandlerCoordinatorFactory.provideMessageHandlerCoordinator(singletonCImpl.provideMessageDispatcherProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get());

          // TokenManager is constructed directly from the application Context alone. It needs
          // nothing from other providers, so it cannot take part in a dependency loop.
          case 5: // com.jalvevan.core.common.manager.TokenManager 
          return (T) new TokenManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Arguments are evaluated left to right. The first request builds ChatApi (and with it
          // the HTTP stack), then the other APIs, the DAOs and MessageCacheManager, and only then
          // the state managers and the two repositories. An exception in any of them aborts the
          // whole construction, and no ChatRepository is cached.
          case 6: // com.jalvevan.core.domain.repository.ChatRepository 
          return (T) ChatModule_ProvideChatRepositoryFactory.provideChatRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideChatApiProvider.get(), singletonCImpl.provideMessageApiProvider.get(), singletonCImpl.provideFriendApiProvider.get(), singletonCImpl.provideGroupApiProvider.get(), singletonCImpl.provideChatDaoProvider.get(), singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.provideFavoriteDaoProvider.get(), singletonCImpl.provideDraftDaoProvider.get(), singletonCImpl.messageCacheManagerProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideMessageDispatcherProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideMessageHandlerCoordinatorProvider.get(), singletonCImpl.provideAppStateManagerProvider.get(), singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.provideGroupRepositoryProvider.get());

          case 7: // com.jalvevan.core.network.api.ChatApi 
          return (T) NetworkModule_ProvideChatApiFactory.provideChatApi(singletonCImpl.provideRetrofitProvider.get());

          // Retrofit is built from the shared OkHttpClient and Moshi, and every API case below
          // calls get on this one provider.
          case 8: // retrofit2.Retrofit 
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideMoshiProvider.get());

          // Every argument depends on TokenManager or takes nothing. Once the client exists,
          // TokenManager, Moshi and GlobalStateManager (used by ApiResponseInterceptor) have all
          // been created.
          case 9: // okhttp3.OkHttpClient 
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.provideAuthInterceptorProvider.get(), singletonCImpl.provideApiResponseInterceptorProvider.get(), singletonCImpl.provideLoggingInterceptorProvider.get(), singletonCImpl.tokenAuthenticatorProvider.get());

          // AuthInterceptor needs only TokenManager. Being scoped, the instance inside
          // OkHttpClient is the only one in the graph.
          case 10: // com.jalvevan.core.network.interceptor.AuthInterceptor 
          return (T) NetworkModule_ProvideAuthInterceptorFactory.provideAuthInterceptor(singletonCImpl.tokenManagerProvider.get());

          case 11: // com.jalvevan.core.network.interceptor.ApiResponseInterceptor 
          return (T) NetworkModule_ProvideApiResponseInterceptorFactory.provideApiResponseInterceptor(singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideMoshiProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get());

          case 12: // okhttp3.logging.HttpLoggingInterceptor 
          return (T) NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor();

          // TokenAuthenticator is constructed directly from TokenManager and Moshi rather than
          // through a module method.
          case 13: // com.jalvevan.core.network.interceptor.TokenAuthenticator 
          return (T) new TokenAuthenticator(singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 14: // com.jalvevan.core.network.api.MessageApi 
          return (T) NetworkModule_ProvideMessageApiFactory.provideMessageApi(singletonCImpl.provideRetrofitProvider.get());

          case 15: // com.jalvevan.core.network.api.FriendApi 
          return (T) NetworkModule_ProvideFriendApiFactory.provideFriendApi(singletonCImpl.provideRetrofitProvider.get());

          case 16: // com.jalvevan.core.network.api.GroupApi 
          return (T) NetworkModule_ProvideGroupApiFactory.provideGroupApi(singletonCImpl.provideRetrofitProvider.get());

          // Each DAO case obtains its DAO from the scoped database and is itself scoped, so
          // repeated requests for ChatDao return the same DAO object.
          case 17: // com.jalvevan.core.database.dao.ChatDao 
          return (T) DatabaseModule_ProvideChatDaoFactory.provideChatDao(singletonCImpl.provideDatabaseProvider.get());

          // Only this case builds JalveVanDatabase. Every DAO case (17, 19, 20, 21, 24, 25, 27, 51)
          // asks for it through the scoped provider, so all DAOs come from one database instance.
          case 18: // com.jalvevan.core.database.JalveVanDatabase 
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.jalvevan.core.database.dao.MessageDao 
          return (T) DatabaseModule_ProvideMessageDaoFactory.provideMessageDao(singletonCImpl.provideDatabaseProvider.get());

          case 20: // com.jalvevan.core.database.dao.FavoriteDao 
          return (T) DatabaseModule_ProvideFavoriteDaoFactory.provideFavoriteDao(singletonCImpl.provideDatabaseProvider.get());

          case 21: // com.jalvevan.core.database.dao.DraftDao 
          return (T) DatabaseModule_ProvideDraftDaoFactory.provideDraftDao(singletonCImpl.provideDatabaseProvider.get());

          // MessageCacheManager wraps MessageDao, so requesting it first also builds the database
          // through case 19.
          case 22: // com.jalvevan.core.database.cache.MessageCacheManager 
          return (T) new MessageCacheManager(singletonCImpl.provideMessageDaoProvider.get());

          // FriendRepository needs AppStateManager, and so does GroupRepository (26).
          // ChatRepository asks for AppStateManager before either of these, so by then it is
          // cached and both repositories share it.
          case 23: // com.jalvevan.feature.friend.domain.repository.FriendRepository 
          return (T) FriendModule_ProvideFriendRepositoryFactory.provideFriendRepository(singletonCImpl.provideFriendApiProvider.get(), singletonCImpl.provideFriendDaoProvider.get(), singletonCImpl.provideFriendRequestDaoProvider.get(), singletonCImpl.provideChatDaoProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideAppStateManagerProvider.get());

          case 24: // com.jalvevan.core.database.dao.FriendDao 
          return (T) DatabaseModule_ProvideFriendDaoFactory.provideFriendDao(singletonCImpl.provideDatabaseProvider.get());

          case 25: // com.jalvevan.core.database.dao.FriendRequestDao 
          return (T) DatabaseModule_ProvideFriendRequestDaoFactory.provideFriendRequestDao(singletonCImpl.provideDatabaseProvider.get());

          // GroupRepository combines GroupApi, three DAOs, MessageCacheManager, TokenManager and
          // both state managers. Its MessageCacheManager is the same one ChatRepository holds.
          case 26: // com.jalvevan.feature.group.domain.repository.GroupRepository 
          return (T) GroupModule_ProvideGroupRepositoryFactory.provideGroupRepository(singletonCImpl.provideGroupApiProvider.get(), singletonCImpl.provideGroupDaoProvider.get(), singletonCImpl.provideChatDaoProvider.get(), singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.messageCacheManagerProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideAppStateManagerProvider.get());

          case 27: // com.jalvevan.core.database.dao.GroupDao 
          return (T) DatabaseModule_ProvideGroupDaoFactory.provideGroupDao(singletonCImpl.provideDatabaseProvider.get());

          // SystemConfigManager (28) takes SystemApi (29), made from the shared Retrofit, plus
          // AppStateManager.
          case 28: // com.jalvevan.core.config.SystemConfigManager 
          return (T) new SystemConfigManager(singletonCImpl.provideSystemApiProvider.get(), singletonCImpl.provideAppStateManagerProvider.get());

          case 29: // com.jalvevan.core.network.api.SystemApi 
          return (T) NetworkModule_ProvideSystemApiFactory.provideSystemApi(singletonCImpl.provideRetrofitProvider.get());

          case 30: // com.jalvevan.feature.sticker.StickerManager 
          return (T) new StickerManager(singletonCImpl.provideStickerApiProvider.get(), singletonCImpl.provideAppStateManagerProvider.get());

          case 31: // com.jalvevan.core.network.api.StickerApi 
          return (T) NetworkModule_ProvideStickerApiFactory.provideStickerApi(singletonCImpl.provideRetrofitProvider.get());

          // KeepAliveManager needs only the Context, so injecting it into the application builds
          // nothing else.
          case 32: // com.jalvevan.core.service.KeepAliveManager 
          return (T) new KeepAliveManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // CallManager is assembled from the RTC client, signaling, ringtone, proximity, string
          // and platform-bridge bindings plus GlobalStateManager. The application,
          // IncomingCallActionReceiver, RtcCallForegroundService and the three call ViewModels all
          // receive this same instance.
          case 33: // com.jalvevan.feature.rtc.data.CallManager 
          return (T) RtcModule_ProvideCallManagerFactory.provideCallManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAgoraRtcClientProvider.get(), singletonCImpl.provideSignalingManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideCallRingtoneManagerProvider.get(), singletonCImpl.provideProximitySensorManagerProvider.get(), singletonCImpl.provideRtcStringProvider.get(), singletonCImpl.provideRtcPlatformBridgeProvider.get());

          // AgoraRtcClient comes from a no-argument factory, so building it does not touch the
          // network stack.
          case 34: // com.jalvevan.feature.rtc.data.AgoraRtcClient 
          return (T) RtcModule_ProvideAgoraRtcClientFactory.provideAgoraRtcClient();

          // SignalingManager uses RtcApi (36), made from the shared Retrofit, and the shared
          // Moshi. IncomingCallViewModel also receives it directly.
          case 35: // com.jalvevan.feature.rtc.data.SignalingManager 
          return (T) RtcModule_ProvideSignalingManagerFactory.provideSignalingManager(singletonCImpl.provideRtcApiProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 36: // com.jalvevan.core.network.api.RtcApi 
          return (T) NetworkModule_ProvideRtcApiFactory.provideRtcApi(singletonCImpl.provideRetrofitProvider.get());

          case 37: // com.jalvevan.feature.rtc.data.CallRingtoneManager 
          return (T) RtcModule_ProvideCallRingtoneManagerFactory.provideCallRingtoneManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 38: // com.jalvevan.feature.rtc.data.ProximitySensorManager 
          return (T) RtcModule_ProvideProximitySensorManagerFactory.provideProximitySensorManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 39: // com.jalvevan.feature.rtc.data.RtcStringProvider 
          return (T) RtcModule_ProvideRtcStringProviderFactory.provideRtcStringProvider();

          // RtcPlatformBridge is produced from the scoped AndroidRtcPlatformBridge of case 41.
          // CallManager receives only this interface-typed value.
          case 40: // com.jalvevan.feature.rtc.data.RtcPlatformBridge 
          return (T) RtcPlatformModule_ProvideRtcPlatformBridgeFactory.provideRtcPlatformBridge(singletonCImpl.androidRtcPlatformBridgeProvider.get());

          case 41: // com.jalvevan.feature.rtc.data.AndroidRtcPlatformBridge 
          return (T) new AndroidRtcPlatformBridge(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // IncomingCallNotificationManager needs only the Context. The application, MainActivity
          // and IncomingCallActionReceiver all share it.
          case 42: // com.jalvevan.notification.IncomingCallNotificationManager 
          return (T) new IncomingCallNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The assisted factory is an anonymous object that captures singletonCImpl. Each create
          // call builds a new ReconnectWorker and fetches WebSocketManager, TokenManager and
          // ReconnectAuthProvider at that moment, so creating the factory itself builds none of
          // them.
          case 43: // ReconnectWorker assisted factory 
          return (T) new WorkerAssistedFactory<ReconnectWorker>() {
            @Override
            public ReconnectWorker create(Context context, WorkerParameters workerParams) {
              // Context and WorkerParameters arrive with each create call. The other three
              // arguments are the same singletons the application and KeepAliveService use.
              return new ReconnectWorker(context, workerParams, singletonCImpl.webSocketManagerProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideReconnectAuthProvider.get());
            }
          };

          // WebSocketManager is built directly from TokenManager, Moshi, GlobalStateManager and
          // MessageDispatcher. It does not depend on Retrofit, so requesting it alone leaves the
          // HTTP stack unbuilt.
          case 44: // com.jalvevan.core.network.websocket.WebSocketManager 
          return (T) new WebSocketManager(singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideMoshiProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideMessageDispatcherProvider.get());

          // ReconnectAuthProvider is derived from AuthRepositoryImpl by a module method. The
          // repository passed in is the same scoped instance MainActivity receives.
          case 45: // com.jalvevan.core.service.ReconnectAuthProvider 
          return (T) ServiceBindingsModule_ProvideReconnectAuthProviderFactory.provideReconnectAuthProvider(singletonCImpl.authRepositoryImplProvider.get());

          // AuthRepositoryImpl combines AuthApi, TokenManager, WebSocketManager, AppStateManager
          // and PushCidReporter. Resolving it before anything else therefore builds
          // AppStateManager and its whole group as well.
          case 46: // com.jalvevan.feature.auth.data.repository.AuthRepositoryImpl 
          return (T) new AuthRepositoryImpl(singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.webSocketManagerProvider.get(), singletonCImpl.provideAppStateManagerProvider.get(), singletonCImpl.pushCidReporterProvider.get());

          case 47: // com.jalvevan.core.network.api.AuthApi 
          return (T) NetworkModule_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          // PushCidReporter needs UserApi, TokenManager and PendingPushCidStore. The store is
          // built from the Context alone in case 50.
          case 48: // com.jalvevan.feature.auth.data.PushCidReporter 
          return (T) new PushCidReporter(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.pendingPushCidStoreProvider.get());

          case 49: // com.jalvevan.core.network.api.UserApi 
          return (T) NetworkModule_ProvideUserApiFactory.provideUserApi(singletonCImpl.provideRetrofitProvider.get());

          case 50: // com.jalvevan.core.common.push.PendingPushCidStore 
          return (T) new PendingPushCidStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 51: // com.jalvevan.core.database.dao.FeatureSwitchDao 
          return (T) DatabaseModule_ProvideFeatureSwitchDaoFactory.provideFeatureSwitchDao(singletonCImpl.provideDatabaseProvider.get());

          // ProfileRepository takes three APIs plus TokenManager, WebSocketManager and
          // AppStateManager. It serves the change-password, complaint, real-name and profile
          // ViewModels.
          case 52: // com.jalvevan.feature.profile.data.ProfileRepository 
          return (T) new ProfileRepository(singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideUserApiProvider.get(), singletonCImpl.provideRealNameAuthApiProvider.get(), singletonCImpl.provideComplaintApiProvider.get(), singletonCImpl.webSocketManagerProvider.get(), singletonCImpl.provideAppStateManagerProvider.get());

          case 53: // com.jalvevan.core.network.api.RealNameAuthApi 
          return (T) NetworkModule_ProvideRealNameAuthApiFactory.provideRealNameAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 54: // com.jalvevan.core.network.api.ComplaintApi 
          return (T) NetworkModule_ProvideComplaintApiFactory.provideComplaintApi(singletonCImpl.provideRetrofitProvider.get());

          case 55: // com.jalvevan.core.network.upload.FileUploadManager 
          return (T) new FileUploadManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFileApiProvider.get());

          case 56: // com.jalvevan.core.network.api.FileApi 
          return (T) NetworkModule_ProvideFileApiFactory.provideFileApi(singletonCImpl.provideRetrofitProvider.get());

          // FavoriteRepository reads FavoriteDao and ChatDao, both from the single database.
          // ChatBoxViewModel and both favorites ViewModels share it.
          case 57: // com.jalvevan.feature.profile.data.FavoriteRepository 
          return (T) new FavoriteRepository(singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideFavoriteDaoProvider.get(), singletonCImpl.provideChatDaoProvider.get());

          case 58: // com.jalvevan.core.network.api.LiveApi 
          return (T) NetworkModule_ProvideLiveApiFactory.provideLiveApi(singletonCImpl.provideRetrofitProvider.get());

          // Application coroutine scope from a no-argument factory. Because it is scoped, every
          // consumer gets the same scope object.
          case 59: // kotlinx.coroutines.CoroutineScope 
          return (T) CommonModule_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope();

          case 60: // com.jalvevan.core.network.api.LiveProfileApi 
          return (T) NetworkModule_ProvideLiveProfileApiFactory.provideLiveProfileApi(singletonCImpl.provideRetrofitProvider.get());

          // NewsFlashRepository depends only on NewsFlashApi, and NewsFlashViewModel is its sole
          // consumer here.
          case 61: // com.jalvevan.core.domain.repository.NewsFlashRepository 
          return (T) ChatModule_ProvideNewsFlashRepositoryFactory.provideNewsFlashRepository(singletonCImpl.provideNewsFlashApiProvider.get());

          case 62: // com.jalvevan.core.network.api.NewsFlashApi 
          return (T) NetworkModule_ProvideNewsFlashApiFactory.provideNewsFlashApi(singletonCImpl.provideRetrofitProvider.get());

          case 63: // com.jalvevan.core.network.api.StarEntranceApi 
          return (T) NetworkModule_ProvideStarEntranceApiFactory.provideStarEntranceApi(singletonCImpl.provideRetrofitProvider.get());

          // Notification settings for KeepAliveService, produced without arguments and cached like
          // the other root bindings.
          case 64: // com.jalvevan.core.service.KeepAliveNotificationConfig 
          return (T) ServiceBindingsModule_ProvideKeepAliveNotificationConfigFactory.provideKeepAliveNotificationConfig();

          // Reached only by an id with no case above; the AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for the activity-retained scope. It keeps the root reference and needs a
   * SavedStateHandleHolder before build.
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Null is rejected with a NullPointerException. build checks again that a holder was set.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Throws IllegalStateException if savedStateHandleHolder was not set. Each build yields a
     * separate retained component.
     */
    @Override
    public JalveVanApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Scope between the root and the activity and ViewModel scopes. It owns a single binding, the
   * ActivityRetainedLifecycle, and passes its own reference to the children it builds.
   */
  public static final class ActivityRetainedCImpl extends JalveVanApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Scoped per retained component, so one lifecycle object exists for each
     * ActivityRetainedCImpl, not one for the whole app.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    /**
     * Installs the lifecycle provider with id 0 of this class's own SwitchingProvider; these ids
     * are independent of the root's.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Returns a new ActivityCBuilder per call. Every activity component built from it shares this
     * retained component and therefore its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The first call creates the lifecycle object, and later calls return the same one.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same switch-by-id pattern as the root provider, plus a reference to the retained component.
     * It has a single case.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 is valid here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for the activity scope. It needs the Activity before build and carries both ancestors
   * forward.
   */
  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException when activity was not set. Otherwise it creates the activity
     * component, which references the same root and retained components.
     */
    @Override
    public JalveVanApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity scope with no scoped bindings of its own. It serves MainActivity injection, ViewModel
   * factory setup and the fragment and view child builders.
   */
  public static final class ActivityCImpl extends JalveVanApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Entry point for MainActivity field injection; all six values come from root singletons.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Pairs the ViewModel key set with a fresh ViewModelCBuilder. That builder's parents are the
     * root and retained components, so ViewModels can depend on singletons but not on
     * activity-level objects.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Returns a new, empty builder each time. The caller must set both SavedStateHandle and
     * ViewModelLifecycle before build.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment components get this activity component as their parent and hand ViewModel factory
     * setup back to it.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Views attached directly to the activity get a ViewCBuilder that carries all three ancestors.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Fifty-two keys, one per entry in the ViewModel map, in the same alphabetical order as the
     * providers in ViewModelCImpl. ImmutableSet.of keeps the first occurrence of an element and
     * drops later duplicates.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(AddFriendViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BindEmailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BindPhoneViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatBoxViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatHistoryFileViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatHistoryImageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatMergeForwardDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatSystemContentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatSystemViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ComplaintHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ComplaintInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ComplaintInitiateViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ContactSelectorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FavoriteCenterViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FavoriteDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FriendApplyViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FriendListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FriendRemarkViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FriendRequestViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupCallViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupCreateViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupEditViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupInviteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupManagerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupMemberListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupQrCodeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GroupSettingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), IncomingCallViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LiveCenterViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LiveRoomViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NewsFlashViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PrepareLiveViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PrivateCallViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProfileEditViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide(), QrCodeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), QrLoginConfirmViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RegisterViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SecurityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide(), StarViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TeenagerModeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TranslateModelManageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    /**
     * Injects in a fixed sequence. If the application has not already built AppStateManager or
     * AuthRepositoryImpl, these gets build them now.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectGlobalStateManager(instance, singletonCImpl.provideGlobalStateManagerProvider.get());
      MainActivity_MembersInjector.injectAppStateManager(instance, singletonCImpl.provideAppStateManagerProvider.get());
      MainActivity_MembersInjector.injectWebSocketManager(instance, singletonCImpl.webSocketManagerProvider.get());
      MainActivity_MembersInjector.injectAuthRepository(instance, singletonCImpl.authRepositoryImplProvider.get());
      MainActivity_MembersInjector.injectIncomingCallNotificationManager(instance, singletonCImpl.incomingCallNotificationManagerProvider.get());
      // RtcApi is handed to the activity directly. It is the same instance SignalingManager,
      // ChatBoxViewModel and GroupCallViewModel receive.
      MainActivity_MembersInjector.injectRtcApi(instance, singletonCImpl.provideRtcApiProvider.get());
      return instance;
    }
  }

  /**
   * Builder for views hosted directly by an activity; it requires a non-null View.
   */
  public static final class ViewCBuilder implements ViewComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if view was not set.
     */
    @Override
    public JalveVanApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View scope with no bindings of its own; it only carries references to its ancestors.
   */
  public static final class ViewCImpl extends JalveVanApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Builder for a ViewModel component. Both the handle and the lifecycle must be set, and the
   * component keeps only the root and retained scopes as parents.
   */
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null throws a NullPointerException here. The handle set becomes the one this component's
     * ViewModels read.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks SavedStateHandle first, then ViewModelLifecycle, so the first missing input is the
     * one named in the IllegalStateException.
     */
    @Override
    public JalveVanApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * ViewModel scope. Unlike the root, none of its providers is cached, so every get builds a new
   * ViewModel. ViewModels that need a SavedStateHandle read the one this component was built with.
   */
  public static final class ViewModelCImpl extends JalveVanApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Read by cases 4, 17, 22, 24, 25, 26, 28, 29, 31 and 38; the other ViewModels take no handle.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * One provider field per ViewModel. The id each field gets in initialize selects its case in
     * SwitchingProvider.get.
     */
    private Provider<AddFriendViewModel> addFriendViewModelProvider;

    private Provider<BindEmailViewModel> bindEmailViewModelProvider;

    private Provider<BindPhoneViewModel> bindPhoneViewModelProvider;

    private Provider<ChangePasswordViewModel> changePasswordViewModelProvider;

    private Provider<ChatBoxViewModel> chatBoxViewModelProvider;

    private Provider<ChatHistoryFileViewModel> chatHistoryFileViewModelProvider;

    private Provider<ChatHistoryImageViewModel> chatHistoryImageViewModelProvider;

    private Provider<ChatHistoryViewModel> chatHistoryViewModelProvider;

    private Provider<ChatListViewModel> chatListViewModelProvider;

    private Provider<ChatMergeForwardDetailViewModel> chatMergeForwardDetailViewModelProvider;

    private Provider<ChatSystemContentViewModel> chatSystemContentViewModelProvider;

    private Provider<ChatSystemViewModel> chatSystemViewModelProvider;

    private Provider<ComplaintHistoryViewModel> complaintHistoryViewModelProvider;

    private Provider<ComplaintInfoViewModel> complaintInfoViewModelProvider;

    private Provider<ComplaintInitiateViewModel> complaintInitiateViewModelProvider;

    private Provider<ContactSelectorViewModel> contactSelectorViewModelProvider;

    private Provider<FavoriteCenterViewModel> favoriteCenterViewModelProvider;

    private Provider<FavoriteDetailViewModel> favoriteDetailViewModelProvider;

    private Provider<FriendApplyViewModel> friendApplyViewModelProvider;

    private Provider<FriendListViewModel> friendListViewModelProvider;

    private Provider<FriendRemarkViewModel> friendRemarkViewModelProvider;

    private Provider<FriendRequestViewModel> friendRequestViewModelProvider;

    private Provider<GroupCallViewModel> groupCallViewModelProvider;

    private Provider<GroupCreateViewModel> groupCreateViewModelProvider;

    private Provider<GroupEditViewModel> groupEditViewModelProvider;

    private Provider<GroupInfoViewModel> groupInfoViewModelProvider;

    private Provider<GroupInviteViewModel> groupInviteViewModelProvider;

    private Provider<GroupListViewModel> groupListViewModelProvider;

    private Provider<GroupManagerViewModel> groupManagerViewModelProvider;

    private Provider<GroupMemberListViewModel> groupMemberListViewModelProvider;

    private Provider<GroupQrCodeViewModel> groupQrCodeViewModelProvider;

    private Provider<GroupSettingViewModel> groupSettingViewModelProvider;

    private Provider<IncomingCallViewModel> incomingCallViewModelProvider;

    private Provider<LiveCenterViewModel> liveCenterViewModelProvider;

    private Provider<LiveRoomViewModel> liveRoomViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<NewsFlashViewModel> newsFlashViewModelProvider;

    private Provider<PrepareLiveViewModel> prepareLiveViewModelProvider;

    private Provider<PrivateCallViewModel> privateCallViewModelProvider;

    private Provider<ProfileEditViewModel> profileEditViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<QrCodeViewModel> qrCodeViewModelProvider;

    private Provider<QrLoginConfirmViewModel> qrLoginConfirmViewModelProvider;

    private Provider<RealNameAuthViewModel> realNameAuthViewModelProvider;

    private Provider<RegisterViewModel> registerViewModelProvider;

    private Provider<SecurityViewModel> securityViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<StarViewModel> starViewModelProvider;

    private Provider<TeenagerModeViewModel> teenagerModeViewModelProvider;

    private Provider<TranslateModelManageViewModel> translateModelManageViewModelProvider;

    private Provider<UserInfoViewModel> userInfoViewModelProvider;

    /**
     * Stores savedStateHandle as a field before initialize, so cases can read it through
     * viewModelCImpl at get time.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Installs 52 plain SwitchingProviders, ids 0 to 51, without DoubleCheck, so nothing is
     * memoized at this level.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Example: a request for AddFriendViewModel reaches case 0, which gets FriendApi,
      // FriendRepository and TokenManager from the root. If the application already built
      // FriendRepository, the root's DoubleCheck returns it, and only the ViewModel itself is new.
      this.addFriendViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.bindEmailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bindPhoneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.changePasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.chatBoxViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.chatHistoryFileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.chatHistoryImageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.chatHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.chatListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.chatMergeForwardDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.chatSystemContentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.chatSystemViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.complaintHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.complaintInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.complaintInitiateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.contactSelectorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.favoriteCenterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.favoriteDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.friendApplyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.friendListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.friendRemarkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.friendRequestViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.groupCallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.groupCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.groupEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.groupInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.groupInviteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.groupListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.groupManagerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.groupMemberListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.groupQrCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.groupSettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.incomingCallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.liveCenterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.liveRoomViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.newsFlashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.prepareLiveViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.privateCallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.profileEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.qrCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.qrLoginConfirmViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.realNameAuthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.securityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.starViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.teenagerModeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
      this.translateModelManageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.userInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
    }

    /**
     * Maps each ViewModel's fully qualified class name to its provider. Lookups go by name, so a
     * key that differs from the class name leaves that ViewModel without a provider. The raw casts
     * widen each typed provider to a ViewModel provider.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The expected size of 52 matches the number of entries added. It is only a sizing hint, but
      // build throws IllegalArgumentException if two puts use the same key.
      return ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(52).put("com.jalvevan.feature.friend.presentation.addfriend.AddFriendViewModel", ((Provider) addFriendViewModelProvider)).put("com.jalvevan.feature.profile.presentation.bind.BindEmailViewModel", ((Provider) bindEmailViewModelProvider)).put("com.jalvevan.feature.profile.presentation.bind.BindPhoneViewModel", ((Provider) bindPhoneViewModelProvider)).put("com.jalvevan.feature.profile.presentation.security.ChangePasswordViewModel", ((Provider) changePasswordViewModelProvider)).put("com.jalvevan.feature.chat.presentation.chatbox.ChatBoxViewModel", ((Provider) chatBoxViewModelProvider)).put("com.jalvevan.feature.chat.presentation.history.ChatHistoryFileViewModel", ((Provider) chatHistoryFileViewModelProvider)).put("com.jalvevan.feature.chat.presentation.history.ChatHistoryImageViewModel", ((Provider) chatHistoryImageViewModelProvider)).put("com.jalvevan.feature.chat.presentation.history.ChatHistoryViewModel", ((Provider) chatHistoryViewModelProvider)).put("com.jalvevan.feature.chat.presentation.chatlist.ChatListViewModel", ((Provider) chatListViewModelProvider)).put("com.jalvevan.feature.chat.presentation.mergeforward.ChatMergeForwardDetailViewModel", ((Provider) chatMergeForwardDetailViewModelProvider)).put("com.jalvevan.feature.chat.presentation.system.ChatSystemContentViewModel", ((Provider) chatSystemContentViewModelProvider)).put("com.jalvevan.feature.chat.presentation.system.ChatSystemViewModel", ((Provider) chatSystemViewModelProvider)).put("com.jalvevan.feature.profile.presentation.complaint.ComplaintHistoryViewModel", ((Provider) complaintHistoryViewModelProvider)).put("com.jalvevan.feature.profile.presentation.complaint.ComplaintInfoViewModel", ((Provider) complaintInfoViewModelProvider)).put("com.jalvevan.feature.profile.presentation.complaint.ComplaintInitiateViewModel", ((Provider) complaintInitiateViewModelProvider)).put("com.jalvevan.feature.friend.presentation.contactselector.ContactSelectorViewModel", ((Provider) contactSelectorViewModelProvider)).put("com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterViewModel", ((Provider) favoriteCenterViewModelProvider)).put("com.jalvevan.feature.profile.presentation.favorites.FavoriteDetailViewModel", ((Provider) favoriteDetailViewModelProvider)).put("com.jalvevan.feature.friend.presentation.apply.FriendApplyViewModel", ((Provider) friendApplyViewModelProvider)).put("com.jalvevan.feature.friend.presentation.friendlist.FriendListViewModel", ((Provider) friendListViewModelProvider)).put("com.jalvevan.feature.friend.presentation.remark.FriendRemarkViewModel", ((Provider) friendRemarkViewModelProvider)).put("com.jalvevan.feature.friend.presentation.friendrequest.FriendRequestViewModel", ((Provider) friendRequestViewModelProvider)).put("com.jalvevan.feature.rtc.presentation.groupcall.GroupCallViewModel", ((Provider) groupCallViewModelProvider)).put("com.jalvevan.feature.group.presentation.create.GroupCreateViewModel", ((Provider) groupCreateViewModelProvider)).put("com.jalvevan.feature.group.presentation.edit.GroupEditViewModel", ((Provider) groupEditViewModelProvider)).put("com.jalvevan.feature.group.presentation.groupinfo.GroupInfoViewModel", ((Provider) groupInfoViewModelProvider)).put("com.jalvevan.feature.group.presentation.invite.GroupInviteViewModel", ((Provider) groupInviteViewModelProvider)).put("com.jalvevan.feature.group.presentation.grouplist.GroupListViewModel", ((Provider) groupListViewModelProvider)).put("com.jalvevan.feature.group.presentation.manager.GroupManagerViewModel", ((Provider) groupManagerViewModelProvider)).put("com.jalvevan.feature.group.presentation.memberlist.GroupMemberListViewModel", ((Provider) groupMemberListViewModelProvider)).put("com.jalvevan.feature.group.presentation.qrcode.GroupQrCodeViewModel", ((Provider) groupQrCodeViewModelProvider)).put("com.jalvevan.feature.group.presentation.setting.GroupSettingViewModel", ((Provider) groupSettingViewModelProvider)).put("com.jalvevan.feature.rtc.presentation.incoming.IncomingCallViewModel", ((Provider) incomingCallViewModelProvider)).put("com.jalvevan.feature.live.presentation.LiveCenterViewModel", ((Provider) liveCenterViewModelProvider)).put("com.jalvevan.feature.live.presentation.LiveRoomViewModel", ((Provider) liveRoomViewModelProvider)).put("com.jalvevan.feature.auth.presentation.login.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.jalvevan.feature.chat.presentation.newsflash.NewsFlashViewModel", ((Provider) newsFlashViewModelProvider)).put("com.jalvevan.feature.live.presentation.PrepareLiveViewModel", ((Provider) prepareLiveViewModelProvider)).put("com.jalvevan.feature.rtc.presentation.privatecall.PrivateCallViewModel", ((Provider) privateCallViewModelProvider)).put("com.jalvevan.feature.profile.presentation.edit.ProfileEditViewModel", ((Provider) profileEditViewModelProvider)).put("com.jalvevan.feature.profile.presentation.profile.ProfileViewModel", ((Provider) profileViewModelProvider)).put("com.jalvevan.feature.profile.presentation.qrcode.QrCodeViewModel", ((Provider) qrCodeViewModelProvider)).put("com.jalvevan.feature.auth.presentation.qrlogin.QrLoginConfirmViewModel", ((Provider) qrLoginConfirmViewModelProvider)).put("com.jalvevan.feature.profile.presentation.realname.RealNameAuthViewModel", ((Provider) realNameAuthViewModelProvider)).put("com.jalvevan.feature.auth.presentation.register.RegisterViewModel", ((Provider) registerViewModelProvider)).put("com.jalvevan.feature.profile.presentation.security.SecurityViewModel", ((Provider) securityViewModelProvider)).put("com.jalvevan.feature.profile.presentation.settings.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("com.jalvevan.feature.auth.presentation.splash.SplashViewModel", ((Provider) splashViewModelProvider)).put("com.jalvevan.navigation.StarViewModel", ((Provider) starViewModelProvider)).put("com.jalvevan.feature.profile.presentation.settings.TeenagerModeViewModel", ((Provider) teenagerModeViewModelProvider)).put("com.jalvevan.feature.profile.presentation.settings.TranslateModelManageViewModel", ((Provider) translateModelManageViewModelProvider)).put("com.jalvevan.feature.friend.presentation.userinfo.UserInfoViewModel", ((Provider) userInfoViewModelProvider)).build();
    }

    /**
     * No ViewModel here uses assisted injection, so this map is always empty.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<String, Object>of();
    }

    /**
     * Switch for the ViewModel component. Besides the root, it holds the retained and ViewModel
     * components so that cases can read savedStateHandle.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Creates a new ViewModel on each call. Every dependency except savedStateHandle and the
       * Context comes from root singletons, so ViewModels share repositories and APIs with each
       * other and with the application.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.jalvevan.feature.friend.presentation.addfriend.AddFriendViewModel 
          return (T) new AddFriendViewModel(singletonCImpl.provideFriendApiProvider.get(), singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 1: // com.jalvevan.feature.profile.presentation.bind.BindEmailViewModel 
          return (T) new BindEmailViewModel(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.jalvevan.feature.profile.presentation.bind.BindPhoneViewModel 
          return (T) new BindPhoneViewModel(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.jalvevan.feature.profile.presentation.security.ChangePasswordViewModel 
          return (T) new ChangePasswordViewModel(singletonCImpl.profileRepositoryProvider.get());

          // ChatBoxViewModel takes fifteen arguments, the most of any ViewModel here. Fetching
          // them can build the file-upload, favorites and sticker singletons if nothing has asked
          // for them before.
          case 4: // com.jalvevan.feature.chat.presentation.chatbox.ChatBoxViewModel 
          return (T) new ChatBoxViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideChatRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.fileUploadManagerProvider.get(), singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.provideFriendApiProvider.get(), singletonCImpl.webSocketManagerProvider.get(), singletonCImpl.messageCacheManagerProvider.get(), singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideRtcApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.favoriteRepositoryProvider.get(), singletonCImpl.stickerManagerProvider.get());

          case 5: // com.jalvevan.feature.chat.presentation.history.ChatHistoryFileViewModel 
          return (T) new ChatHistoryFileViewModel(singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.provideChatDaoProvider.get(), singletonCImpl.provideGroupDaoProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 6: // com.jalvevan.feature.chat.presentation.history.ChatHistoryImageViewModel 
          return (T) new ChatHistoryImageViewModel(singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 7: // com.jalvevan.feature.chat.presentation.history.ChatHistoryViewModel 
          return (T) new ChatHistoryViewModel(singletonCImpl.provideChatRepositoryProvider.get(), singletonCImpl.provideChatDaoProvider.get(), singletonCImpl.provideGroupDaoProvider.get(), singletonCImpl.tokenManagerProvider.get());

          // ChatListViewModel combines ChatRepository, WebSocketManager, MessageDispatcher,
          // MessageDao and LiveApi. Its dispatcher is the same one WebSocketManager was built
          // with.
          case 8: // com.jalvevan.feature.chat.presentation.chatlist.ChatListViewModel 
          return (T) new ChatListViewModel(singletonCImpl.provideChatRepositoryProvider.get(), singletonCImpl.webSocketManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideMessageDispatcherProvider.get(), singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideLiveApiProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 9: // com.jalvevan.feature.chat.presentation.mergeforward.ChatMergeForwardDetailViewModel 
          return (T) new ChatMergeForwardDetailViewModel(singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.tokenManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.jalvevan.feature.chat.presentation.system.ChatSystemContentViewModel 
          return (T) new ChatSystemContentViewModel(singletonCImpl.provideMessageApiProvider.get());

          case 11: // com.jalvevan.feature.chat.presentation.system.ChatSystemViewModel 
          return (T) new ChatSystemViewModel(singletonCImpl.provideMessageDaoProvider.get(), singletonCImpl.provideMessageApiProvider.get(), singletonCImpl.provideChatDaoProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 12: // com.jalvevan.feature.profile.presentation.complaint.ComplaintHistoryViewModel 
          return (T) new ComplaintHistoryViewModel(singletonCImpl.provideComplaintApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.jalvevan.feature.profile.presentation.complaint.ComplaintInfoViewModel 
          return (T) new ComplaintInfoViewModel(singletonCImpl.profileRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.jalvevan.feature.profile.presentation.complaint.ComplaintInitiateViewModel 
          return (T) new ComplaintInitiateViewModel(singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.fileUploadManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // ContactSelectorViewModel is the only consumer of the application coroutine scope, and
          // it also receives all three repositories.
          case 15: // com.jalvevan.feature.friend.presentation.contactselector.ContactSelectorViewModel 
          return (T) new ContactSelectorViewModel(singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.provideFriendApiProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.provideChatRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationCoroutineScopeProvider.get());

          case 16: // com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterViewModel 
          return (T) new FavoriteCenterViewModel(singletonCImpl.favoriteRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.jalvevan.feature.profile.presentation.favorites.FavoriteDetailViewModel 
          return (T) new FavoriteDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.favoriteRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tokenManagerProvider.get());

          case 18: // com.jalvevan.feature.friend.presentation.apply.FriendApplyViewModel 
          return (T) new FriendApplyViewModel(singletonCImpl.provideFriendApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.jalvevan.feature.friend.presentation.friendlist.FriendListViewModel 
          return (T) new FriendListViewModel(singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get());

          case 20: // com.jalvevan.feature.friend.presentation.remark.FriendRemarkViewModel 
          return (T) new FriendRemarkViewModel(singletonCImpl.provideFriendRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.jalvevan.feature.friend.presentation.friendrequest.FriendRequestViewModel 
          return (T) new FriendRequestViewModel(singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get());

          // GroupCallViewModel takes savedStateHandle last, unlike the ViewModels that take it
          // first; each case follows its own constructor's parameter order.
          case 22: // com.jalvevan.feature.rtc.presentation.groupcall.GroupCallViewModel 
          return (T) new GroupCallViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCallManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideRtcApiProvider.get(), singletonCImpl.provideGroupRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 23: // com.jalvevan.feature.group.presentation.create.GroupCreateViewModel 
          return (T) new GroupCreateViewModel(singletonCImpl.provideGroupApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.fileUploadManagerProvider.get(), singletonCImpl.provideGroupRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.jalvevan.feature.group.presentation.edit.GroupEditViewModel 
          return (T) new GroupEditViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.fileUploadManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // com.jalvevan.feature.group.presentation.groupinfo.GroupInfoViewModel 
          return (T) new GroupInfoViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.jalvevan.feature.group.presentation.invite.GroupInviteViewModel 
          return (T) new GroupInviteViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.provideFriendRepositoryProvider.get());

          case 27: // com.jalvevan.feature.group.presentation.grouplist.GroupListViewModel 
          return (T) new GroupListViewModel(singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.provideUserApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get());

          case 28: // com.jalvevan.feature.group.presentation.manager.GroupManagerViewModel 
          return (T) new GroupManagerViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 29: // com.jalvevan.feature.group.presentation.memberlist.GroupMemberListViewModel 
          return (T) new GroupMemberListViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGroupRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 30: // com.jalvevan.feature.group.presentation.qrcode.GroupQrCodeViewModel 
          return (T) new GroupQrCodeViewModel(singletonCImpl.provideGroupRepositoryProvider.get());

          case 31: // com.jalvevan.feature.group.presentation.setting.GroupSettingViewModel 
          return (T) new GroupSettingViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGroupRepositoryProvider.get());

          // IncomingCallViewModel gets both SignalingManager and CallManager. CallManager was
          // built with that same scoped SignalingManager, so both references point at one object.
          case 32: // com.jalvevan.feature.rtc.presentation.incoming.IncomingCallViewModel 
          return (T) new IncomingCallViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSignalingManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideCallManagerProvider.get());

          case 33: // com.jalvevan.feature.live.presentation.LiveCenterViewModel 
          return (T) new LiveCenterViewModel(singletonCImpl.provideLiveApiProvider.get(), singletonCImpl.provideLiveProfileApiProvider.get());

          case 34: // com.jalvevan.feature.live.presentation.LiveRoomViewModel 
          return (T) new LiveRoomViewModel(singletonCImpl.provideLiveApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.webSocketManagerProvider.get(), singletonCImpl.provideMessageDispatcherProvider.get(), singletonCImpl.provideMoshiProvider.get());

          // LoginViewModel, RegisterViewModel and SplashViewModel all receive the concrete
          // AuthRepositoryImpl singleton.
          case 35: // com.jalvevan.feature.auth.presentation.login.LoginViewModel 
          return (T) new LoginViewModel(singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.tokenManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 36: // com.jalvevan.feature.chat.presentation.newsflash.NewsFlashViewModel 
          return (T) new NewsFlashViewModel(singletonCImpl.provideNewsFlashRepositoryProvider.get());

          case 37: // com.jalvevan.feature.live.presentation.PrepareLiveViewModel 
          return (T) new PrepareLiveViewModel(singletonCImpl.provideLiveApiProvider.get(), singletonCImpl.fileUploadManagerProvider.get());

          // PrivateCallViewModel shares CallManager with the receiver, the foreground service and
          // the other call ViewModels, so they all work on one CallManager.
          case 38: // com.jalvevan.feature.rtc.presentation.privatecall.PrivateCallViewModel 
          return (T) new PrivateCallViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCallManagerProvider.get(), singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), viewModelCImpl.savedStateHandle);

          case 39: // com.jalvevan.feature.profile.presentation.edit.ProfileEditViewModel 
          return (T) new ProfileEditViewModel(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.fileUploadManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 40: // com.jalvevan.feature.profile.presentation.profile.ProfileViewModel 
          return (T) new ProfileViewModel(singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), singletonCImpl.provideLiveProfileApiProvider.get());

          case 41: // com.jalvevan.feature.profile.presentation.qrcode.QrCodeViewModel 
          return (T) new QrCodeViewModel(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 42: // com.jalvevan.feature.auth.presentation.qrlogin.QrLoginConfirmViewModel 
          return (T) new QrLoginConfirmViewModel(singletonCImpl.provideAuthApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 43: // com.jalvevan.feature.profile.presentation.realname.RealNameAuthViewModel 
          return (T) new RealNameAuthViewModel(singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.fileUploadManagerProvider.get());

          case 44: // com.jalvevan.feature.auth.presentation.register.RegisterViewModel 
          return (T) new RegisterViewModel(singletonCImpl.authRepositoryImplProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 45: // com.jalvevan.feature.profile.presentation.security.SecurityViewModel 
          return (T) new SecurityViewModel(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.tokenManagerProvider.get());

          case 46: // com.jalvevan.feature.profile.presentation.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideAppStateManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 47: // com.jalvevan.feature.auth.presentation.splash.SplashViewModel 
          return (T) new SplashViewModel(singletonCImpl.authRepositoryImplProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 48: // com.jalvevan.navigation.StarViewModel 
          return (T) new StarViewModel(singletonCImpl.provideStarEntranceApiProvider.get());

          case 49: // com.jalvevan.feature.profile.presentation.settings.TeenagerModeViewModel 
          return (T) new TeenagerModeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tokenManagerProvider.get());

          // TranslateModelManageViewModel has no constructor arguments, so this case touches no
          // other binding.
          case 50: // com.jalvevan.feature.profile.presentation.settings.TranslateModelManageViewModel 
          return (T) new TranslateModelManageViewModel();

          case 51: // com.jalvevan.feature.friend.presentation.userinfo.UserInfoViewModel 
          return (T) new UserInfoViewModel(singletonCImpl.provideFriendApiProvider.get(), singletonCImpl.provideFriendRepositoryProvider.get(), singletonCImpl.provideChatRepositoryProvider.get(), singletonCImpl.tokenManagerProvider.get(), singletonCImpl.provideGlobalStateManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only for ids outside 0 to 51.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for a fragment component; it requires the Fragment before build.
   */
  public static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException when fragment was not set.
     */
    @Override
    public JalveVanApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment scope with no bindings of its own. It forwards ViewModel factory requests to its
   * activity and builds components for views inside the fragment.
   */
  public static final class FragmentCImpl extends JalveVanApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity, so fragment ViewModels use the same key set and builder setup as
     * activity ViewModels.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * The child builder carries this fragment component and its three ancestors.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Builder for views inside a fragment; it requires a non-null View.
   */
  public static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if view was not set.
     */
    @Override
    public JalveVanApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Leaf scope under a fragment that holds only references to its ancestors.
   */
  public static final class ViewWithFragmentCImpl extends JalveVanApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Builder for a service component whose only parent is the root; it requires the Service before
   * build.
   */
  public static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException if service was not set.
     */
    @Override
    public JalveVanApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Service scope with no bindings of its own. It injects KeepAliveService and
   * RtcCallForegroundService from root singletons.
   */
  public static final class ServiceCImpl extends JalveVanApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * KeepAliveService gets WebSocketManager, ReconnectAuthProvider and its notification config.
     * The first two are the same objects ReconnectWorker receives.
     */
    @Override
    public void injectKeepAliveService(KeepAliveService keepAliveService) {
      injectKeepAliveService2(keepAliveService);
    }

    /**
     * RtcCallForegroundService needs only CallManager.
     */
    @Override
    public void injectRtcCallForegroundService(RtcCallForegroundService rtcCallForegroundService) {
      injectRtcCallForegroundService2(rtcCallForegroundService);
    }

    /**
     * If not built already, requesting ReconnectAuthProvider here builds AuthRepositoryImpl,
     * PushCidReporter and their APIs, and with them the shared Retrofit stack.
     */
    private KeepAliveService injectKeepAliveService2(KeepAliveService instance) {
      KeepAliveService_MembersInjector.injectWebSocketManager(instance, singletonCImpl.webSocketManagerProvider.get());
      KeepAliveService_MembersInjector.injectAuthProvider(instance, singletonCImpl.provideReconnectAuthProvider.get());
      KeepAliveService_MembersInjector.injectNotificationConfig(instance, singletonCImpl.provideKeepAliveNotificationConfigProvider.get());
      return instance;
    }

    /**
     * The CallManager injected here is the one the application and the call ViewModels hold, so
     * the service works on the same object.
     */
    private RtcCallForegroundService injectRtcCallForegroundService2(
        RtcCallForegroundService instance) {
      RtcCallForegroundService_MembersInjector.injectCallManager(instance, singletonCImpl.provideCallManagerProvider.get());
      return instance;
    }
  }
}
