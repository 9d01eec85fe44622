package com.dorderio.app.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dorderio.app.Screen;
import com.dorderio.core.activity.ContainerActivity;
import com.dorderio.core.base.EnvironmentKt;
import com.dorderio.core.util.FragmentsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0006\b\u0017\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0012\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0014R\u0014\u0010\t\u001a\u00020\u00068TX\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u0014\u0010\r\u001a\u00020\n8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u0010", d2 = {"Lcom/dorderio/app/activity/WebContainerActivity;",
        "Lcom/dorderio/core/activity/ContainerActivity;", "Landroid/os/Bundle;", "savedInstanceState", "Lkotlin/b2;",
        "onCreate", "Lcom/dorderio/core/activity/ContainerActivity$ToolbarMode;", "ad",
        "()Lcom/dorderio/core/activity/ContainerActivity$ToolbarMode;", "toolbarMode", "", "ub", "()I",
        "toolbarForegroundColor", "<init>", "()V", "Dorderio_dorderioWattRelease"}, k = 1, mv = {1, 9, 0})
@StabilityInferred(parameters = 1)
public class WebContainerActivity extends ContainerActivity {

    public static final int VERSION = 0;

    @Override
    @NotNull
    public ContainerActivity.ToolbarMode getToolbarMode() {
        return ContainerActivity.ToolbarMode.TRANSPARENT_TOOLBAR;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);

        ViewGroup it = getAppBarView();

        if (it == null)
            it = getToolbarView();

        if (it != null)
            EnvironmentKt.applyInsetPaddingTop(it, true);

        if (savedInstanceState == null)
            showFragment(this, FragmentsKt.withText(Screen.WEB.create(), getIntent().getStringExtra("text")), null, false, 6, null);
    }

    @Override
    public int getToolbarForegroundColor() {
        return -16777216;
    }
}
