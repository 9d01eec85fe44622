/*
 * Hosts the share-your-love dialog screen without a toolbar and finishes once that dialog closes
 * or a matching event arrives. Before finishing, it starts MainActivity when openActivityCount()
 * reports exactly one.
 */
package com.dorderio.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorderio.app.DialogScreen;
import com.dorderio.app.activity.main.MainActivity;
import com.dorderio.app.model.Event;
import com.dorderio.core.activity.ContainerActivity;
import com.dorderio.core.fragment.DialogScreenFragment;
import com.dorderio.core.base.EnvironmentKt;
import com.dorderio.core.util.AppCompatDialogsKt;
import com.dorderio.core.util.HelpersKt;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class BonusImagesActivity extends ContainerActivity implements DialogScreenFragment.OnClosedListener {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogScreenFragment fragment = DialogScreen.SHARE_YOUR_LOVE.create();
        // Tags the dialog with a reason argument and with this activity's hash code as caller id,
        // tying it to this instance.
        HelpersKt.withArgs(fragment, new Pair[]{new Pair("argReason", "Search images")});
        AppCompatDialogsKt.setCallerId(fragment, Long.valueOf(hashCode()));
        showDialogScreen(fragment, true);
    }

    @Override
    public ToolbarMode getToolbarMode() {
        return ToolbarMode.NO_TOOLBAR;
    }

    @Override
    public void onDialogClosed(String screen, DialogInterface dialog) {
        // Both arguments are required, though neither is used beyond this null check; null throws
        // before anything finishes.
        if (screen == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        }
        if (dialog != null) {
            // With a count of exactly one, MainActivity is started before finishing; with any
            // other count, the activity simply finishes.
            if (EnvironmentKt.openActivityCount() == 1) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            Intrinsics.checkNotNullParameter(null, "dialog");
            throw null;
        }
    }

    public final void onEventMainThread(Event event) {
        if (event != null) {
            // Any other command is ignored; this one closes the activity the same way
            // onDialogClosed does.
            if (Intrinsics.areEqual((Object) event.getCommand(), (Object) "cmdNotifySharedLove")) {
                if (EnvironmentKt.openActivityCount() == 1) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "event");
        throw null;
    }
}
