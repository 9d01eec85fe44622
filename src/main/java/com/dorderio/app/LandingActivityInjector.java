package com.dorderio.app;

@a7.e_2
@j6.e_2(l6.a_2.class)
@y6.a_2(topLevelClass = LandingActivity.class)
public interface LandingActivityInjector {
  /**
   * HiltComponents.ActivityC implements this; Hilt_LandingActivity casts its component to it and
   * calls it once.
   */
  void injectLandingActivity(LandingActivity landingActivity);
}
