package com.lormetia.frontback.common.inject.providers;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.lormetia.frontback.common.storage.AnalyticsTracker;

/**
 * The event sink: the Amplitude client MyApplication initialises, and the AnalyticsTracker that
 * logs to it.
 */
public class EventBusModule {

  public AmplitudeClient provideEventBus() {
    return Amplitude.getInstance();
  }

  public AnalyticsTracker provideAnalyticsTracker(AmplitudeClient client) {
    return new AnalyticsTracker(client);
  }
}
