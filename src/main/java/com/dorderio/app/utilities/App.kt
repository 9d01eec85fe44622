package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import com.dorderio.app.BuildConfig
import com.dorderio.core.base.getString
import com.dorderio.core.base.putString
import com.dorderio.wattpadcovers.R
import java.util.UUID

/**
 * The apps and media sources the app talks to: its own flavours, the social networks it posts
 * to and the places media is picked from. Entries without a package are sources inside this app.
 */
enum class App(
    val packageName: String,
    val displayName: String,
    val website: String = "",
    val ownApp: Boolean = false,
    val supportsScheduling: Boolean = false,
    private val includedInPro: Boolean = false
) {
    THIS(BuildConfig.APPLICATION_ID, "Studio", BuildConfig.BASE_HTTPS_URL, ownApp = true),
    DORDERIO("com.dorderio.app", "Dorderio", BuildConfig.BASE_HTTPS_URL, ownApp = true),
    DORDERIO_PRO("com.dorderio.pro", "Dorderio Pro", BuildConfig.BASE_HTTPS_URL, ownApp = true),
    PDF_EDITOR("com.dorderio.pdfeditor", "PDF Editor", BuildConfig.BASE_HTTPS_URL, ownApp = true, includedInPro = true),
    WE_BRAND("com.dorderio.webrand", "weBrand", BuildConfig.BASE_HTTPS_URL, ownApp = true, includedInPro = true),
    COMMUNICATOR_AI("com.dorderio.communicator", "Communicator AI", BuildConfig.BASE_HTTPS_URL, ownApp = true, includedInPro = true),
    IMAGE_AI("com.dorderio.imageai", "Image AI", BuildConfig.BASE_HTTPS_URL, ownApp = true, includedInPro = true),
    WATTPAD("wp.wattpad", "Wattpad", "https://www.wattpad.com/"),
    WATTPAD_BETA("wp.wattpad.beta", "Wattpad Beta", "https://www.wattpad.com/"),
    WATT("wp.wattpad", "Wattpad", "https://www.wattpad.com/"),
    FACEBOOK("com.facebook.katana", "Facebook", "https://www.facebook.com/", supportsScheduling = true),
    INSTAGRAM("com.instagram.android", "Instagram", "https://www.instagram.com/", supportsScheduling = true),
    PINTEREST("com.pinterest", "Pinterest", "https://www.pinterest.com/", supportsScheduling = true),
    LINKEDIN("com.linkedin.android", "LinkedIn", "https://www.linkedin.com/", supportsScheduling = true),
    YOUTUBE("com.google.android.youtube", "YouTube", "https://www.youtube.com/"),
    GOOGLE_PLUS("com.google.android.apps.plus", "Google+", "https://plus.google.com/"),
    GOOGLE_PHOTOS("com.google.android.apps.photos", "Google Photos", "https://photos.google.com/"),
    GOOGLE_DRIVE("com.google.android.apps.docs", "Google Drive", "https://drive.google.com/"),
    DROPBOX("com.dropbox.android", "Dropbox", "https://www.dropbox.com/"),
    ONEDRIVE("com.microsoft.skydrive", "OneDrive", "https://onedrive.live.com/"),
    GALLERY("", "Gallery"),
    CAMERA("", "Camera"),
    MICROPHONE("", "Microphone"),
    CLIPBOARD("", "Clipboard"),
    DOCUMENTS("", "Documents"),
    SVG("", "SVG"),
    GIF("", "GIF"),
    TRANSITION_FADE("", "Fade"),
    PLACEHOLDER("", "");

    val title: String get() = displayName

    /** The icon shown beside the source in the media pickers. */
    val iconId: Int
        get() = when (this) {
            GALLERY, CAMERA, GOOGLE_PHOTOS, SVG, GIF -> R.drawable.ic_photo_library_24dp
            MICROPHONE -> R.drawable.ic_library_music_24dp
            YOUTUBE, TRANSITION_FADE -> R.drawable.ic_video_library_24dp
            GOOGLE_DRIVE, ONEDRIVE, DROPBOX, DOCUMENTS -> R.drawable.ic_cloud_24dp
            CLIPBOARD -> R.drawable.ic_content_paste_24dp
            else -> R.drawable.ic_launch_24dp
        }

    val icon: Int get() = iconId

    fun isIncludedInPro(): Boolean = includedInPro

    fun packageId(): String = packageName

    /** The store page of the app, or its website when it has no package. */
    fun appUrl(): String =
        if (packageName.isEmpty()) website else "https://play.google.com/store/apps/details?id=$packageName"

    fun isInstalled(context: Context): Boolean = this == THIS || isInstalled(packageName, context)

    fun isInstalled(fragment: Fragment): Boolean = fragment.context?.let { isInstalled(it) } == true

    /** Whether the fragment's screen can hand work to this app. */
    fun isAvailableFor(fragment: Fragment): Boolean = fragment.isAdded && isInstalled(fragment)

    fun checkAvailable(fragment: Fragment): Boolean = isAvailableFor(fragment)

    /** Whether this media source can be offered on the device. */
    suspend fun isAvailable(activity: Activity?): Boolean {
        activity ?: return false
        val pm = activity.packageManager
        return when (this) {
            PLACEHOLDER -> false
            CAMERA -> pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            MICROPHONE -> pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
            else -> packageName.isEmpty() || isInstalled(activity)
        }
    }

    /**
     * The OAuth "state" that a sign-in with this network carries and its redirect must return:
     * random for each sign-in, and kept until the redirect has checked it.
     */
    fun stateToken(): String =
        getPreferences().getString("prefsKeyOAuth2State").ifEmpty { UUID.randomUUID().toString().also { getPreferences().putString("prefsKeyOAuth2State", it) } }

    companion object {
        fun isPackageInstalled(packageName: String, context: Context): Boolean = isInstalled(packageName, context)

        fun isInstalled(packageName: String, context: Context): Boolean {
            if (packageName.isEmpty()) return false
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
                else
                    @Suppress("DEPRECATION") context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /** Query parameters that tell the web pages which app opened them. */
        fun webParams(): Array<Pair<String, String>> = arrayOf(
            "platform" to "android",
            "app" to THIS.packageName,
            "app_version" to BuildConfig.VERSION_NAME
        )

        /** The web parameters plus the signed-in user, for pages about the account. */
        fun extraParams(): Array<Pair<String, String>> = webParams() + ("user_id" to getCurrentUserId())
    }
}
