/*
 * Lists the entries of the app's navigation drawer as enum constants, each carrying a title string
 * resource, a root flag, a scroll-container flag and an optional test key. The constant's name is
 * its identity: getTarget finds the DrawerTarget with the same name, getKey lowercases it, and
 * getMenuItemId looks up a resource id by that key, while createIntent carries the ordinal
 * instead. Visibility is true by default and overridden per constant. getScreen and the static
 * helpers pick the screen or item to open from the constant and the app's editor mode.
 */
package com.dorderio.app;

import android.content.Intent;
import android.view.MenuItem;

import com.dorderio.app.utilities.UsageKtKt;
import com.dorderio.app.utilities.test.TestKey;
import com.dorderio.app.utilities.test.mainNavigationHeader;
import com.dorderio.core.base.DrawerTarget;
import com.dorderio.core.base.ResourceUtils;
import com.dorderio.wattpadcovers.R;
import com.google.android.material.navigation.NavigationView;

import java.util.Locale;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public enum DrawerItem implements com.dorderio.core.base.DrawerItem {
    PDFS(R.string.my_pdfs, true, false, null, 12),
    IMPORT_PDF(R.string.plus_pdf, true, false, null, 12),
    CONVERT(R.string.convert, true, false, null, 12),
    VIDEOS(R.string.my_videos, true, false, null, 12),
    PROJECTS(R.string.my_projects, true, false, null, 12),
    CREATE(R.string.create, true, false, null, 12),
    SCHEDULE(R.string.my_posts, true, false, null, 12),
    BRAND(R.string.my_brand, true, false, null, 12),
    QUICK_BOOKS(R.string.quick_books, true, false, null, 12),
    MORE(R.string.more, true, false, null, 12),
    /**
     * Footer entries pass 6, which resets isRoot and showScrollContainer to false and keeps the
     * given test key.
     */
    NOTIFICATIONS(R.string.notifications, false, false, mainNavigationHeader.button.notifications.INSTANCE, 6) {
        @Override
        public final boolean isVisible() {
            // Hidden unless a user is signed in and the workspace is not locked. This is checked
            // on each call, so the result follows the current state.
            return UsageKtKt.isSignedIn() && !UsageKtKt.isWorkspaceLocked();
        }
    },
    SETTINGS(R.string.settings, false, false, mainNavigationHeader.button.settings.INSTANCE, 6),
    REPORT_ISSUE(R.string.report_an_issue, false, false, mainNavigationHeader.button.reportIssue.INSTANCE, 6),
    REQUEST_FEATURE(R.string.request_a_feature, false, false, mainNavigationHeader.button.requestFeature.INSTANCE, 6),
    RATE(R.string.rate_s, false, false, mainNavigationHeader.button.rateApp.INSTANCE, 6),
    TERMS(R.string.terms_of_service, false, false, mainNavigationHeader.button.terms.INSTANCE, 6),
    PRIVACY(R.string.privacy_policy, false, false, mainNavigationHeader.button.privacy.INSTANCE, 6),
    /** The image library, opened from the home and upgrade screens' explore buttons; not listed in the drawer. */
    IMAGES(R.string.images, true, false, null, 12) {
        @Override
        public final boolean isVisible() {
            return false;
        }
    };

    public final int titleId;
    public final boolean isRoot;
    public final boolean showScrollContainer;
    public final TestKey testKey;

    /**
     * Worked example: i = 6 is binary 110, so (i & 2) and (i & 4) are nonzero and reset isRoot and
     * showScrollContainer to false, while (i & 8) is zero and testKey keeps its argument. The root
     * entries pass 12 (binary 1100), which resets showScrollContainer and testKey. titleId is
     * always taken as given.
     */
    DrawerItem(int titleId, boolean isRoot, boolean showScrollContainer, TestKey testKey, int i) {
        // bits of i mark arguments that fall back to their defaults
        isRoot = (i & 2) != 0 ? false : isRoot;
        showScrollContainer = (i & 4) != 0 ? false : showScrollContainer;
        testKey = (i & 8) != 0 ? null : testKey;

        this.titleId = titleId;
        this.isRoot = isRoot;
        this.showScrollContainer = showScrollContainer;
        this.testKey = testKey;
    }

    @Override
    public final DrawerTarget getTarget() {
        DrawerTarget[] targets = DrawerTarget.getAll();
        DrawerTarget match = null;
        boolean found = false;
        // Scans every target instead of stopping at the first match, so exactly one DrawerTarget
        // must share this constant's name: none throws NoSuchElementException, and two or more
        // throw IllegalArgumentException.
        for (DrawerTarget target : targets) {
            if (Intrinsics.areEqual((Object) target.getName(), (Object) getName())) {
                if (found) {
                    throw new IllegalArgumentException("Array contains more than one matching element.");
                }
                found = true;
                match = target;
            }
        }
        if (!found) {
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
        return match;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    @Override
    public String getKey() {
        // Locale.ROOT keeps the lowercasing independent of the device language, so QUICK_BOOKS
        // gives quick_books everywhere. This key is also the resource name that getMenuItemId
        // looks up.
        return getName().toLowerCase(Locale.ROOT);
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getIndex() {
        return ordinal();
    }

    @Override
    public Intent createIntent() {
        // The extra holds the ordinal, so its value depends on declaration order: inserting or
        // reordering constants changes the number sent for existing items.
        Intent putExtra = new Intent().putExtra("extra_drawer_item", getIndex());
        Intrinsics.checkExpressionValueIsNotNull(putExtra, "Intent().putExtra(DRAWER_ITEM, ordinal)");
        return putExtra;
    }

    @Override
    public boolean isRoot() {
        return isRoot;
    }

    @Override
    public int getMenuItemId() {
        // Resolves the menu id by name at run time, so the drawer menu needs an item whose id
        // matches the key, e.g. report_issue for REPORT_ISSUE.
        return ResourceUtils.getIdentifier(getKey(), "id");
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /** The item that shows the files converted for viewing. */
    public static final DrawerItem forViewing = PDFS;

    /** The screen that the main activity shows for the item; null for items that open elsewhere. */
    public final Screen getScreen() {
        // The seven non-root entries, NOTIFICATIONS through PRIVACY, fall through to null; every
        // root entry, IMAGES included, maps to a screen.
        switch (this) {
            case PDFS: return Screen.USER_PDFS;
            case IMPORT_PDF: return Screen.IMPORT_PDF;
            case CONVERT: return Screen.CONVERT;
            case VIDEOS: return Screen.USER_VIDEOS;
            case PROJECTS: return Screen.USER_PROJECTS;
            case CREATE: return Screen.CREATE;
            case SCHEDULE: return Screen.SCHEDULE;
            case BRAND: return Screen.BRAND_ASSETS;
            case QUICK_BOOKS: return Screen.QUICK_BOOKS;
            case MORE: return Screen.MORE;
            case IMAGES: return Screen.IMAGES;
            default: return null;
        }
    }

    public final Intent intent() {
        return createIntent();
    }

    /** The item that the main screen opens on: the app's own files in the PDF and video editors, creating otherwise. */
    public static DrawerItem defaultItem() {
        // The PDF editor check runs first, so if both editor modes report true, the PDF item wins.
        if (UsageKtKt.isPdfEditor()) return PDFS;
        if (UsageKtKt.isVideoEditor()) return VIDEOS;
        return CREATE;
    }

    public static DrawerItem mainItem() {
        return defaultItem();
    }

    /** The user's own designs: PDFs in the PDF editor, videos in the video editor, projects otherwise. */
    public static DrawerItem projectsItem() {
        // Same mode order as defaultItem, differing only in the fallback.
        if (UsageKtKt.isPdfEditor()) return PDFS;
        if (UsageKtKt.isVideoEditor()) return VIDEOS;
        return PROJECTS;
    }

    public static DrawerItem designs() {
        return projectsItem();
    }

    public final boolean getShowScrollContainer() {
        return showScrollContainer;
    }

    public final TestKey getTestKey() {
        return testKey;
    }

    @Override
    public MenuItem findMenuItem(NavigationView navigationView) {
        // A null view fails the Kotlin parameter check, which throws; the throw null after it is
        // never reached.
        if (navigationView != null) {
            return navigationView.getMenu().findItem(getMenuItemId());
        }
        Intrinsics.checkNotNullParameter(navigationView, "drawer");
        throw null;
    }
}
