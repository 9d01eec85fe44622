package com.dorderio.app.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dorderio.app.Screen;
import com.dorderio.core.activity.ContainerActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\f\u0010\rJ\u0012\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0014R\u001a\u0010\u000b\u001a\u00020\u00068\u0014X\u0094\u0004\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000e", d2 = {"Lcom/dorderio/app/activity/UpdateWorkspaceActivity;",
        "Lcom/dorderio/core/activity/ContainerActivity;", "Landroid/os/Bundle;", "savedInstanceState", "Lkotlin/b2;",
        "onCreate", "Lcom/dorderio/core/activity/ContainerActivity$ToolbarMode;", "Z7",
        "Lcom/dorderio/core/activity/ContainerActivity$ToolbarMode;", "ad",
        "()Lcom/dorderio/core/activity/ContainerActivity$ToolbarMode;", "toolbarMode", "<init>", "()V",
        "Dorderio_dorderioWattRelease"}, k = 1, mv = {1, 9, 0})
@StabilityInferred(parameters = 1)
public final class UpdateWorkspaceActivity extends ContainerActivity {

    public static final int VERSION = 0;

    @NotNull
    public final ContainerActivity.ToolbarMode toolbarMode = ContainerActivity.ToolbarMode.NO_TOOLBAR;

    @Override
    @NotNull
    public ContainerActivity.ToolbarMode getToolbarMode() {
        return toolbarMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
            showScreen(this, Screen.UPDATE_WORKSPACE, null, false, 6, null);
    }
}
