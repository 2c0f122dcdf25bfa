package com.daldanex.usecase.base;

import com.daldanex.api.client.BuildInfoClient;
import com.daldanex.api.client.ClientFactory;
import com.daldanex.api.client.DomainRegistry;
import com.daldanex.api.client.DomoticzClient;
import com.daldanex.api.client.FirebaseClient;
import com.daldanex.api.client.HassClient;
import com.daldanex.api.client.HttpDomoticzClient;
import com.daldanex.api.client.LicenseClient;
import com.daldanex.api.client.OpenHabClient;
import com.daldanex.api.client.PubNubClient;
import com.daldanex.api.client.RemoteApi;
import com.daldanex.api.client.ServerClient;
import com.daldanex.api.client.SettingsClient;
import com.daldanex.api.client.SnapshotRepository;
import com.daldanex.api.client.StatusClient;
import com.daldanex.api.client.StatusRepository;
import com.daldanex.model.ApiInfo;

/**
 * Source of data used by use cases
 */
public final class UseCaseComponent {
  /**
   * Every getter below returns what this data layer gives for the matching call. Nothing is cached
   * here, and id arguments are passed on unchanged.
   */
  private final ClientFactory dataLayer;
  private final DomainRegistry messenger;
  /**
   * Used only by the three run methods; the subscribe side always uses
   * io.reactivex.schedulers.Schedulers.io().
   */
  private final io.reactivex.Scheduler scheduler;

  /**
   * Constructor
   *
   * @param dataLayer Application's data layer
   * @param messenger Application's messaging broker
   * @param scheduler Scheduler results are observed on
   */
  public UseCaseComponent(final ClientFactory dataLayer, final DomainRegistry messenger, final io.reactivex.Scheduler scheduler) {
    this.dataLayer = dataLayer;
    this.messenger = messenger;
    this.scheduler = scheduler;
  }

  public StatusRepository getSettings() {
    return dataLayer.getServerInfo();
  }

  public SnapshotRepository snapshotRepository() {
    return dataLayer.getNetworkInfo();
  }

  /**
   * deviceId is forwarded as given to getItemClient; no check is made here.
   */
  public HttpDomoticzClient getEntity(final String deviceId) {
    return dataLayer.getItemClient(deviceId);
  }

  /**
   * deviceId is forwarded as given to getHassClient.
   */
  public HassClient getEntityById(final String deviceId) {
    return dataLayer.getHassClient(deviceId);
  }

  public FirebaseClient getLicenseValidator() {
    return dataLayer.getFirebaseClient();
  }

  public OpenHabClient openhab(final String deviceId) {
    return dataLayer.getOpenHabClient(deviceId);
  }

  /**
   * id is forwarded unchanged; each call asks the data layer again rather than reusing an earlier
   * client.
   */
  public LicenseClient getLicenseLoader() {
    return dataLayer.getLicenseClient();
  }

  public DomoticzClient domoticzClient(final String id) {
    return dataLayer.getRulesClient(id);
  }

  public SettingsClient getPreferences() {
    return dataLayer.getSettingsClient();
  }

  public PubNubClient winkClient(final String id) {
    return dataLayer.getDeviceClient(id);
  }

  public BuildInfoClient getNotifications() {
    return dataLayer.getBuildInfoClient();
  }

  /**
   * id is forwarded unchanged to getSearchClient.
   */
  public StatusClient imageClient() {
    return dataLayer.getSearchClient();
  }

  /**
   * id is forwarded unchanged to getConfigClient.
   */
  public ServerClient remoteApi() {
    return dataLayer.getConfigClient();
  }

  /**
   * type and message are handed to the broker as they are, with no scheduling or wrapping.
   */
  public void storeApiInfo(final String type,
                      final ApiInfo message) {
    messenger.registerDomain(type, message);
  }

  /**
   * Run a {@link io.reactivex.Observable} produced from the client, subscribed on
   * {@code io.reactivex.schedulers.Schedulers.io()}
   * and observed on the component's scheduler
   *
   * @param client             The source
   * @param function           Mapping function
   * @param <ValueType>        The values' type
   * @param <ApiClientType>    The source's type
   * @return Stream of values
   */
  public <ApiClientType extends RemoteApi, ValueType> io.reactivex.Observable<ValueType> observable(final ApiClientType client,
                                                                                     final ObservableFunction<ApiClientType, ValueType> function) {
    // function.apply runs immediately on the caller's thread, so any work it does eagerly happens
    // here rather than per subscription.
    return function.apply(client)
                   .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .observeOn(scheduler);
  }

  /**
   * Run a {@link io.reactivex.Single} produced from the client, subscribed on
   * {@code io.reactivex.schedulers.Schedulers.io()}
   * and observed on the component's scheduler
   *
   * @param client             The source
   * @param function           Mapping function
   * @param <ValueType>        The values' type
   * @param <ApiClientType>    The source's type
   * @return Single value
   */
  public <ApiClientType extends RemoteApi, ValueType> io.reactivex.Single<ValueType> single(final ApiClientType client,
                                                                                          final SingleFunction<ApiClientType, ValueType> function) {
    // As in observable, the function is applied at call time. Only what it returns is given the
    // two schedulers.
    return function.apply(client)
                   .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .observeOn(scheduler);
  }

  /**
   * Run a {@link io.reactivex.Completable} produced from the client, subscribed on
   * {@code io.reactivex.schedulers.Schedulers.io()}
   * and observed on the component's scheduler
   *
   * @param client             The source
   * @param function           Mapping function
   * @param <ApiClientType>    The source's type
   * @return Completion signal
   */
  public <ApiClientType extends RemoteApi> io.reactivex.Completable completable(final ApiClientType client,
                                                                   final CompletableFunction<ApiClientType> function) {
    // As in observable, the function is applied at call time. Only what it returns is given the
    // two schedulers.
    return function.apply(client)
                   .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .observeOn(scheduler);
  }
}
