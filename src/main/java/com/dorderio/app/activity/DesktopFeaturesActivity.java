package com.dorderio.app.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dorderio.app.Screen;
import com.dorderio.app.SingletonMapFactory;
import com.dorderio.app.utilities.Analytics;
import com.dorderio.core.activity.ContainerActivity;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u0012\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0014\u00a8\u0006\b", d2 = {"Lcom/dorderio/app/activity/DesktopFeaturesActivity;",
        "Lcom/dorderio/app/activity/SkippableContainerActivity;", "Landroid/os/Bundle;", "savedInstanceState",
        "Lkotlin/b2;", "onCreate", "<init>", "()V", "Dorderio_dorderioWattRelease"}, k = 1, mv = {1, 9, 0})
@StabilityInferred(parameters = 1)
public final class DesktopFeaturesActivity extends SkippableContainerActivity {

    public static final int VERSION = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            final Analytics analytics = Analytics.INSTANCE;

            String reason = getIntent().getStringExtra("argReason");
            if (reason == null)
                reason = "unknown";

            analytics.track("Access desktop feature",
                    SingletonMapFactory.singletonMap("reason", reason),
                    true);

            ContainerActivity.showScreen(this, Screen.DESKTOP_FEATURES, null, false, 6, null);
        }
    }
}
