package com.dorderio.app.fragments.tour;

import com.dorderio.app.model.Event;
import com.dorderio.app.model.TemplateCollection;

@kotlin.Metadata(d1 = "\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0006\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\b\u0010\u0003\u001a\u00020\u0002H\u0016R\u001a\u0010\t\u001a\u00020\u00048\u0016X\u0096\u0004\u00a2\u0006\f\n\u0004\b\u0005\u0010\u0006\u001a\u0004\b\u0007\u0010\bR\u0014\u0010\r\u001a\u00020\n8TX\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u0010", d2 = {"Lcom/dorderio/app/fragments/tour/m;", "Lcom/dorderio/app/fragments/tour/h;", "Lkotlin/b2;", "Ea", "Lcom/dorderio/app/Screen;", "B", "Lcom/dorderio/app/Screen;", "Ha", "()Lcom/dorderio/app/Screen;", "screen", "", "E7", "()I", "layoutId", "<init>", "()V", "Dorderio_dorderioWattRelease"}, k = 1, mv = {1, 9, 0})
@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public final class TourBannerAutomationFragment extends com.dorderio.app.fragments.tour.TourBannerFragment {
    public static final int stable = 0;
    @org.jetbrains.annotations.NotNull
    public final com.dorderio.app.Screen screen = com.dorderio.app.Screen.TOUR_BANNER_AUTOMATION;
    
    @java.lang.Override()
    public void onBannerClick() {
        Event.send(new Event("cmdOpenTemplateCollectionGroup", null, TemplateCollection.AUTOMATED.ordinal()), 0L, 1, null);
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return com.dorderio.wattpadcovers.R.layout.fragment_tour_banner_automation;
    }
    
    @org.jetbrains.annotations.NotNull
    public com.dorderio.app.Screen getScreen() {
        return screen;
    }
    
    @java.lang.Override()
    public com.dorderio.core.base.ScreenLauncher getScreenType() {
        return screen;
    }
}
