/*
 * Lists each screen the app can navigate to and builds the fragment behind it. createIntent turns
 * a constant into an Intent that carries only the constant's ordinal, and create turns a constant
 * into a new ScreenFragment through one exhaustive when expression. Every fragment it builds is
 * then passed to initFragment before being returned. Most constants map one-to-one to a class, but
 * USER_PROJECTS picks its class at call time, MORE reuses CREATE's class with an extra argument,
 * and PULL_OUT_PAGE_ORDER and PAGE_ORDER build the same class.
 */
package com.dorderio.app

import android.content.Intent
import com.dorderio.app.activity.main.IntroTour
import com.dorderio.app.activity.main.TourUpgradeActivityFragment
import com.dorderio.app.fragments.BlankFragment
import com.dorderio.app.fragments.Colors
import com.dorderio.app.fragments.CommunityFragment
import com.dorderio.app.fragments.ConvertFiles
import com.dorderio.app.fragments.CustomColorPicker
import com.dorderio.app.fragments.ExploreProjects
import com.dorderio.app.fragments.ExportOptions
import com.dorderio.app.fragments.ExportOverview
import com.dorderio.app.fragments.FriendProjects
import com.dorderio.app.fragments.FriendsProjects
import com.dorderio.app.fragments.HomeTools
import com.dorderio.app.fragments.ImportPdf
import com.dorderio.app.fragments.OAuth2Fragment
import com.dorderio.app.fragments.OpenSourceLicensesFragment
import com.dorderio.app.fragments.Placeholders
import com.dorderio.app.fragments.ProjectFolders
import com.dorderio.app.fragments.QrCode
import com.dorderio.app.fragments.QuickBooksFragment
import com.dorderio.app.fragments.Schedule
import com.dorderio.app.fragments.SimpleWeb
import com.dorderio.app.fragments.UpgradeCarousel
import com.dorderio.app.fragments.UserPdfs
import com.dorderio.app.fragments.UserProjects
import com.dorderio.app.fragments.UserVideosFragment
import com.dorderio.app.fragments.HelpCenterFragment
import com.dorderio.app.fragments.SsoLogIn
import com.dorderio.app.fragments.Team
import com.dorderio.app.fragments.Downgrade
import com.dorderio.app.fragments.PremiumFeedback
import com.dorderio.app.fragments.UpgradeBusinessAsMember
import com.dorderio.app.fragments.UpdateWorkspace
import com.dorderio.app.fragments.create.AllTemplates
import com.dorderio.app.fragments.create.Create
import com.dorderio.app.fragments.create.FacebookAlbumPicker
import com.dorderio.app.fragments.create.FacebookPhotoPicker
import com.dorderio.app.fragments.create.FormatOrder
import com.dorderio.app.fragments.create.Formats
import com.dorderio.app.fragments.create.Home
import com.dorderio.app.fragments.create.InstagramPhotoPicker
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.fragments.create.Mls
import com.dorderio.app.fragments.create.OnlinePhotoPicker
import com.dorderio.app.fragments.create.PlatformPhotoPicker
import com.dorderio.app.fragments.create.TeamMembers
import com.dorderio.app.fragments.create.TemplatePlaceholderFillerFragment
import com.dorderio.app.fragments.create.VideoTransitionPicker
import com.dorderio.app.fragments.create.ViewerOverview
import com.dorderio.app.fragments.create.ViewerPageFragment
import com.dorderio.app.fragments.editor.AudioParts
import com.dorderio.app.fragments.editor.BackgroundPicker
import com.dorderio.app.fragments.editor.DeviceAudioPicker
import com.dorderio.app.fragments.editor.DevicePhotoPickerFragment
import com.dorderio.app.fragments.editor.DeviceVideoPicker
import com.dorderio.app.fragments.editor.FontPicker
import com.dorderio.app.fragments.editor.FormatSelection
import com.dorderio.app.fragments.editor.Layers
import com.dorderio.app.fragments.editor.MlsPhotoPickerFragment
import com.dorderio.app.fragments.editor.MlsTextPicker
import com.dorderio.app.fragments.editor.OnlineElementPicker
import com.dorderio.app.fragments.editor.PageOrder
import com.dorderio.app.fragments.editor.PullOutAiText
import com.dorderio.app.fragments.editor.PullOutAnimations
import com.dorderio.app.fragments.editor.PullOutAudioManagerFragment
import com.dorderio.app.fragments.editor.PullOutColorPicker
import com.dorderio.app.fragments.editor.PullOutElementPickerFragment
import com.dorderio.app.fragments.editor.PullOutFontPicker
import com.dorderio.app.fragments.editor.PullOutHistory
import com.dorderio.app.fragments.editor.PullOutMediaLicensePayment
import com.dorderio.app.fragments.editor.PullOutPartOrderFragment
import com.dorderio.app.fragments.editor.PullOutPhotoPickerFragment
import com.dorderio.app.fragments.editor.PullOutPrintBleed
import com.dorderio.app.fragments.editor.PullOutPrintImages
import com.dorderio.app.fragments.editor.PullOutPrintProof
import com.dorderio.app.fragments.editor.PullOutTextEditor
import com.dorderio.app.fragments.editor.PullOutTextPickerFragment
import com.dorderio.app.fragments.editor.PullOutVideoPickerFragment
import com.dorderio.app.fragments.editor.RestrictedPicker
import com.dorderio.app.fragments.editor.ShapePicker
import com.dorderio.app.fragments.editor.SimpleEditor
import com.dorderio.app.fragments.editor.StickerPicker
import com.dorderio.app.fragments.editor.TextBannerPicker
import com.dorderio.app.fragments.editor.VideoPartOrderFragment
import com.dorderio.app.fragments.library.BrandAssets
import com.dorderio.app.fragments.library.BrandKit
import com.dorderio.app.fragments.library.BrandKitColors
import com.dorderio.app.fragments.library.BrandKitFields
import com.dorderio.app.fragments.library.BrandKitFolders
import com.dorderio.app.fragments.library.BrandKitIcons
import com.dorderio.app.fragments.library.DiscoverImages
import com.dorderio.app.fragments.library.BrandKitImages
import com.dorderio.app.fragments.library.BrandKitLogos
import com.dorderio.app.fragments.library.BrandKitTexts
import com.dorderio.app.fragments.library.BrandKitVideos
import com.dorderio.app.fragments.template.GeneratedTemplates
import com.dorderio.app.fragments.template.GridTemplates
import com.dorderio.app.fragments.template.Templates
import com.dorderio.app.fragments.tour.AppReviewTourFragment
import com.dorderio.app.fragments.tour.BannerCarouselFragment
import com.dorderio.app.fragments.tour.BrandKitCompanyCategory
import com.dorderio.app.fragments.tour.BrandKitCompanyDetails
import com.dorderio.app.fragments.tour.BrandKitLibraryTourFragment
import com.dorderio.app.fragments.tour.BrandKitWelcome
import com.dorderio.app.fragments.tour.BubbleGame
import com.dorderio.app.fragments.tour.FormatSetupPage
import com.dorderio.app.fragments.tour.MoreAppsTour
import com.dorderio.app.fragments.tour.PdfTour
import com.dorderio.app.fragments.tour.SetupScreenBusiness
import com.dorderio.app.fragments.tour.SetupScreenEmployees
import com.dorderio.app.fragments.tour.SetupScreenPdfTools
import com.dorderio.app.fragments.tour.SetupScreenPdfUserType
import com.dorderio.app.fragments.tour.SetupScreenProjects
import com.dorderio.app.fragments.tour.SetupScreenUserType
import com.dorderio.app.fragments.tour.TourBannerAutomationFragment
import com.dorderio.app.fragments.tour.TourBannerBackgroundRemoverFragment
import com.dorderio.app.fragments.tour.TourBannerPdfEditorFragment
import com.dorderio.app.fragments.tour.TourBannerShareFragment
import com.dorderio.app.fragments.tour.TourBannerVideoEditorFragment
import com.dorderio.app.fragments.tour.TourBannerFontsFragment
import com.dorderio.app.fragments.tour.TourBannerUpgradeFragment
import com.dorderio.app.fragments.tour.OnboardingWelcome
import com.dorderio.app.fragments.tour.BusinessOnboardingEmployees
import com.dorderio.app.fragments.tour.BusinessOnboardingIntro
import com.dorderio.app.fragments.tour.BusinessOnboardingProgress
import com.dorderio.app.fragments.tour.BusinessOnboardingSetupIndustry
import com.dorderio.app.fragments.tour.DesktopFeatures
import com.dorderio.app.utilities.prefersPdfProjects
import com.dorderio.app.widget.BusinessLogosFragment
import com.dorderio.app.widget.NetworkPickerWidget
import com.dorderio.app.widget.ScheduledTimes
import com.dorderio.core.base.IScreen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.initFragment
import com.dorderio.core.util.withArgs

/**
 * Each constant stands for one screen, and its ordinal is fixed only by its position in this list:
 * IMPORT_PDF is 0, CONVERT 1, USER_PROJECTS 2 and so on. createIntent writes that number into the
 * intent, so inserting, removing or reordering a constant shifts the number of every constant
 * after it. For example, a new entry placed before USER_PROJECTS turns its ordinal from 2 into 3.
 */
enum class Screen : IScreen {
    /**
     * First constant, so createIntent on IMPORT_PDF puts 0 under "extra_screen".
     */
    IMPORT_PDF,
    CONVERT,
    /**
     * Unlike USER_PDFS, this constant does not name one class; create decides between UserPdfs and
     * UserProjects on every call.
     */
    USER_PROJECTS,
    CREATE,
    IMAGES,
    COMMUNITY,
    BRAND_ASSETS,
    QUICK_BOOKS,
    /**
     * Builds the same Create class as CREATE, and differs only by the "argShowAll" argument that
     * create attaches to it.
     */
    MORE,
    BUBBLE_GAME,
    TOUR_INTRO,
    TOUR_PDF,
    TOUR_APP_REVIEW,
    TOUR_MORE_APPS,
    TOUR_UPGRADE,
    UPGRADE_CAROUSEL,
    BUSINESS_LOGOS,
    FORMAT_SETUP_PAGE,
    BRAND_KIT_WELCOME,
    BRAND_KIT_CATEGORY,
    BRAND_KIT_DETAILS,
    BRAND_KIT_LIBRARY,
    SETUP_USER_TYPE,
    SETUP_PROJECTS,
    SETUP_BUSINESS,
    SETUP_EMPLOYEES,
    SETUP_PDF_USER_TYPE,
    SETUP_PDF_TOOLS,
    VIEWER_OVERVIEW,
    VIEWER_PAGE,
    PLACEHOLDERS,
    /**
     * Always yields UserPdfs, which USER_PROJECTS may also yield, so the same class can be reached
     * through two different ordinals.
     */
    USER_PDFS,
    USER_VIDEOS,
    FORMATS,
    TEMPLATES,
    GRID_TEMPLATES,
    GENERATED_TEMPLATES,
    FORMAT_SELECTION,
    EXPORT_OVERVIEW,
    EXPORT_OPTIONS,
    SCHEDULE,
    EXPLORE_PROJECTS,
    FRIENDS_PROJECTS,
    FRIEND_PROJECTS,
    PROJECT_FOLDERS,
    WEB,
    BLANK,
    FORMAT_ORDER,
    DEVICE_AUDIO_PICKER,
    DEVICE_VIDEO_PICKER,
    DEVICE_PHOTO_PICKER,
    MLS_PHOTO_PICKER,
    ONLINE_PHOTO_PICKER,
    MEDIA_SOURCE_PICKER,
    PLATFORM_PHOTO_PICKER,
    INSTAGRAM_PHOTO_PICKER,
    FACEBOOK_PHOTO_PICKER,
    FACEBOOK_ALBUM_PICKER,
    BRAND_KIT,
    BRAND_KIT_COLORS,
    BRAND_KIT_IMAGES,
    BRAND_KIT_LOGOS,
    BRAND_KIT_ICONS,
    BRAND_KIT_VIDEOS,
    BRAND_KIT_TEXTS,
    BRAND_KIT_FIELDS,
    BRAND_KIT_FOLDERS,
    COLORS,
    CUSTOM_COLOR_PICKER,
    SIMPLE_EDITOR,
    LAYERS,
    BACKGROUND_PICKER,
    FONT_PICKER,
    RESTRICTED_PICKER,
    SHAPE_PICKER,
    STICKER_PICKER,
    ONLINE_ELEMENT_PICKER,
    TEXT_BANNER_PICKER,
    MLS_TEXT_PICKER,
    PULL_OUT_PHOTO_PICKER,
    PULL_OUT_VIDEO_PICKER,
    PULL_OUT_TEXT_PICKER,
    PULL_OUT_TEXT_EDITOR,
    PULL_OUT_FONT_PICKER,
    PULL_OUT_COLOR_PICKER,
    PULL_OUT_ELEMENT_PICKER,
    PULL_OUT_HISTORY,
    PULL_OUT_AUDIO_MANAGER,
    AUDIO_PARTS,
    VIDEO_PART_ORDER,
    PULL_OUT_PART_ORDER,
    /**
     * PULL_OUT_PAGE_ORDER and the PAGE_ORDER entry below both build a plain PageOrder with no
     * arguments. create treats them the same, and only their ordinals tell them apart.
     */
    PULL_OUT_PAGE_ORDER,
    PAGE_ORDER,
    PULL_OUT_ANIMATIONS,
    PULL_OUT_PRINT_IMAGES,
    PULL_OUT_PRINT_BLEED,
    PULL_OUT_PRINT_PROOF,
    PULL_OUT_MEDIA_LICENSE_PAYMENT,
    /**
     * NETWORK_PICKER, SCHEDULED_TIMES and BUSINESS_LOGOS build classes imported from the widget
     * package. They still have to be ScreenFragment subtypes for create's when to compile.
     */
    NETWORK_PICKER,
    SCHEDULED_TIMES,
    OAUTH2,
    VIDEO_TRANSITION_PICKER,
    OPEN_SOURCE_LICENSES,
    HELP_CENTER,
    TEMPLATE_PLACEHOLDER_FILLER,
    MLS,
    SSO_LOG_IN,
    HOME,
    HOME_TOOLS,
    ALL_TEMPLATES,
    BANNER_CAROUSEL,
    TOUR_BANNER_BACKGROUND_REMOVER,
    TOUR_BANNER_AUTOMATION,
    TOUR_BANNER_SHARE,
    TOUR_BANNER_VIDEO_EDITOR,
    TOUR_BANNER_PDF_EDITOR,
    TEAM,
    DOWNGRADE,
    PREMIUM_FEEDBACK,
    TOUR_BANNER_FONTS,
    TOUR_BANNER_UPGRADE,
    UPGRADE_BUSINESS_AS_MEMBER,
    ONBOARDING_WELCOME,
    BUSINESS_ONBOARDING_SETUP_INDUSTRY,
    UPDATE_WORKSPACE,
    QR_CODE,
    TEAM_MEMBERS,
    PULL_OUT_AI_TEXT,
    BUSINESS_ONBOARDING_INTRO,
    BUSINESS_ONBOARDING_EMPLOYEES,
    BUSINESS_ONBOARDING_PROGRESS,
    /**
     * Last constant, with the highest ordinal. The semicolon ends the entry list, and Kotlin needs
     * it before the properties and functions that follow.
     */
    DESKTOP_FEATURES;

    /** The prefix of the cache keys this screen's lists are stored under. */
    val key: String
        get() = name

    /** The same prefix under the name the folder screens use, so both find one cache entry. */
    val className: String
        get() = key

    /**
     * The Intent gets no component, action or data here. Its only content is the ordinal as an Int
     * extra under "extra_screen", so USER_PROJECTS yields an intent holding 2. Nothing about the
     * screen beyond that number goes into it: not its name, and not which class USER_PROJECTS will
     * resolve to.
     */
    override fun createIntent(): Intent = Intent().putExtra("extra_screen", ordinal)

    /**
     * The when is used as an expression over this enum and lists every constant, so it needs no
     * else branch. A new constant without a matching branch stops the file from compiling instead
     * of failing at run time. Each branch calls a constructor, so two calls for the same constant
     * give two separate fragments. The trailing apply runs on whatever branch was taken, passes
     * the new fragment to initFragment, and returns that same fragment. Arguments attached inside
     * a branch, as for MORE, are therefore already in place when initFragment runs.
     */
    override fun create(): ScreenFragment = when (this) {
        // Every branch value must be a subtype of ScreenFragment, the declared return type. That
        // includes classes from the activity and widget packages, such as IntroTour and
        // NetworkPickerWidget.
        IMPORT_PDF -> ImportPdf()
        CONVERT -> ConvertFiles()
        // prefersPdfProjects() is evaluated anew on every create call, so USER_PROJECTS can
        // produce UserPdfs on one call and UserProjects on the next if that result changes in
        // between. When it returns true, the outcome matches USER_PDFS.
        USER_PROJECTS -> if (prefersPdfProjects()) UserPdfs() else UserProjects()
        CREATE -> Create()
        // IMAGES and BRAND_KIT_IMAGES map to different classes, DiscoverImages here and
        // BrandKitImages further down. Switching one entry does not change the other.
        IMAGES -> DiscoverImages()
        COMMUNITY -> CommunityFragment()
        BRAND_ASSETS -> BrandAssets()
        QUICK_BOOKS -> QuickBooksFragment()
        // apply runs withArgs with the new Create as receiver, adding the pair "argShowAll" to
        // true. Because apply returns its receiver, this branch yields the Create instance itself,
        // whatever withArgs returns. The CREATE branch above attaches no such argument, and that
        // is the only difference between the two screens as built here.
        MORE -> Create().apply { withArgs("argShowAll" to true) }
        BUBBLE_GAME -> BubbleGame()
        // IntroTour and the TourUpgradeActivityFragment below are imported from the activity.main
        // package rather than a fragments package. They are still built and returned like every
        // other branch.
        TOUR_INTRO -> IntroTour()
        TOUR_PDF -> PdfTour()
        TOUR_APP_REVIEW -> AppReviewTourFragment()
        TOUR_MORE_APPS -> MoreAppsTour()
        TOUR_UPGRADE -> TourUpgradeActivityFragment()
        UPGRADE_CAROUSEL -> UpgradeCarousel()
        BUSINESS_LOGOS -> BusinessLogosFragment()
        FORMAT_SETUP_PAGE -> FormatSetupPage()
        BRAND_KIT_WELCOME -> BrandKitWelcome()
        BRAND_KIT_CATEGORY -> BrandKitCompanyCategory()
        BRAND_KIT_DETAILS -> BrandKitCompanyDetails()
        BRAND_KIT_LIBRARY -> BrandKitLibraryTourFragment()
        SETUP_USER_TYPE -> SetupScreenUserType()
        SETUP_PROJECTS -> SetupScreenProjects()
        SETUP_BUSINESS -> SetupScreenBusiness()
        SETUP_EMPLOYEES -> SetupScreenEmployees()
        SETUP_PDF_USER_TYPE -> SetupScreenPdfUserType()
        SETUP_PDF_TOOLS -> SetupScreenPdfTools()
        VIEWER_OVERVIEW -> ViewerOverview()
        VIEWER_PAGE -> ViewerPageFragment()
        PLACEHOLDERS -> Placeholders()
        // Fixed mapping with no preference check, in contrast to USER_PROJECTS.
        USER_PDFS -> UserPdfs()
        USER_VIDEOS -> UserVideosFragment()
        FORMATS -> Formats()
        TEMPLATES -> Templates()
        GRID_TEMPLATES -> GridTemplates()
        GENERATED_TEMPLATES -> GeneratedTemplates()
        FORMAT_SELECTION -> FormatSelection()
        EXPORT_OVERVIEW -> ExportOverview()
        EXPORT_OPTIONS -> ExportOptions()
        SCHEDULE -> Schedule()
        EXPLORE_PROJECTS -> ExploreProjects()
        FRIENDS_PROJECTS -> FriendsProjects()
        FRIEND_PROJECTS -> FriendProjects()
        PROJECT_FOLDERS -> ProjectFolders()
        // WEB is the one constant whose name differs fully from its class, SimpleWeb. Search by
        // class name finds it only through this line.
        WEB -> SimpleWeb()
        BLANK -> BlankFragment()
        FORMAT_ORDER -> FormatOrder()
        DEVICE_AUDIO_PICKER -> DeviceAudioPicker()
        DEVICE_VIDEO_PICKER -> DeviceVideoPicker()
        DEVICE_PHOTO_PICKER -> DevicePhotoPickerFragment()
        MLS_PHOTO_PICKER -> MlsPhotoPickerFragment()
        ONLINE_PHOTO_PICKER -> OnlinePhotoPicker()
        MEDIA_SOURCE_PICKER -> MediaSourcePicker()
        PLATFORM_PHOTO_PICKER -> PlatformPhotoPicker()
        INSTAGRAM_PHOTO_PICKER -> InstagramPhotoPicker()
        FACEBOOK_PHOTO_PICKER -> FacebookPhotoPicker()
        FACEBOOK_ALBUM_PICKER -> FacebookAlbumPicker()
        // The BRAND_KIT family maps one constant to one class each: the kit itself and then its
        // colors, images, logos, icons, videos, texts, fields and folders.
        BRAND_KIT -> BrandKit()
        BRAND_KIT_COLORS -> BrandKitColors()
        BRAND_KIT_IMAGES -> BrandKitImages()
        BRAND_KIT_LOGOS -> BrandKitLogos()
        BRAND_KIT_ICONS -> BrandKitIcons()
        BRAND_KIT_VIDEOS -> BrandKitVideos()
        BRAND_KIT_TEXTS -> BrandKitTexts()
        BRAND_KIT_FIELDS -> BrandKitFields()
        BRAND_KIT_FOLDERS -> BrandKitFolders()
        COLORS -> Colors()
        CUSTOM_COLOR_PICKER -> CustomColorPicker()
        SIMPLE_EDITOR -> SimpleEditor()
        LAYERS -> Layers()
        BACKGROUND_PICKER -> BackgroundPicker()
        FONT_PICKER -> FontPicker()
        RESTRICTED_PICKER -> RestrictedPicker()
        SHAPE_PICKER -> ShapePicker()
        STICKER_PICKER -> StickerPicker()
        ONLINE_ELEMENT_PICKER -> OnlineElementPicker()
        TEXT_BANNER_PICKER -> TextBannerPicker()
        MLS_TEXT_PICKER -> MlsTextPicker()
        // Several pull-out constants build classes ending in "Fragment" while their neighbors do
        // not. The mapping follows the class names exactly as imported.
        PULL_OUT_PHOTO_PICKER -> PullOutPhotoPickerFragment()
        PULL_OUT_VIDEO_PICKER -> PullOutVideoPickerFragment()
        PULL_OUT_TEXT_PICKER -> PullOutTextPickerFragment()
        PULL_OUT_TEXT_EDITOR -> PullOutTextEditor()
        PULL_OUT_FONT_PICKER -> PullOutFontPicker()
        PULL_OUT_COLOR_PICKER -> PullOutColorPicker()
        PULL_OUT_ELEMENT_PICKER -> PullOutElementPickerFragment()
        PULL_OUT_HISTORY -> PullOutHistory()
        PULL_OUT_AUDIO_MANAGER -> PullOutAudioManagerFragment()
        AUDIO_PARTS -> AudioParts()
        VIDEO_PART_ORDER -> VideoPartOrderFragment()
        PULL_OUT_PART_ORDER -> PullOutPartOrderFragment()
        // This pull-out constant builds the same PageOrder as PAGE_ORDER on the next line, not a
        // class with a PullOut name like the branches around it.
        PULL_OUT_PAGE_ORDER -> PageOrder()
        PAGE_ORDER -> PageOrder()
        PULL_OUT_ANIMATIONS -> PullOutAnimations()
        PULL_OUT_PRINT_IMAGES -> PullOutPrintImages()
        PULL_OUT_PRINT_BLEED -> PullOutPrintBleed()
        PULL_OUT_PRINT_PROOF -> PullOutPrintProof()
        PULL_OUT_MEDIA_LICENSE_PAYMENT -> PullOutMediaLicensePayment()
        // The widget classes sit in the same when, so they are created and passed to initFragment
        // the same way as every fragment-package class.
        NETWORK_PICKER -> NetworkPickerWidget()
        SCHEDULED_TIMES -> ScheduledTimes()
        OAUTH2 -> OAuth2Fragment()
        VIDEO_TRANSITION_PICKER -> VideoTransitionPicker()
        OPEN_SOURCE_LICENSES -> OpenSourceLicensesFragment()
        HELP_CENTER -> HelpCenterFragment()
        TEMPLATE_PLACEHOLDER_FILLER -> TemplatePlaceholderFillerFragment()
        MLS -> Mls()
        SSO_LOG_IN -> SsoLogIn()
        HOME -> Home()
        HOME_TOOLS -> HomeTools()
        ALL_TEMPLATES -> AllTemplates()
        BANNER_CAROUSEL -> BannerCarouselFragment()
        // The tour banner constants each build their own banner fragment. Their order here does
        // not have to match the enum order, because the when matches by constant, not by position.
        TOUR_BANNER_BACKGROUND_REMOVER -> TourBannerBackgroundRemoverFragment()
        TOUR_BANNER_AUTOMATION -> TourBannerAutomationFragment()
        TOUR_BANNER_SHARE -> TourBannerShareFragment()
        TOUR_BANNER_VIDEO_EDITOR -> TourBannerVideoEditorFragment()
        TOUR_BANNER_PDF_EDITOR -> TourBannerPdfEditorFragment()
        TEAM -> Team()
        DOWNGRADE -> Downgrade()
        PREMIUM_FEEDBACK -> PremiumFeedback()
        TOUR_BANNER_FONTS -> TourBannerFontsFragment()
        TOUR_BANNER_UPGRADE -> TourBannerUpgradeFragment()
        UPGRADE_BUSINESS_AS_MEMBER -> UpgradeBusinessAsMember()
        ONBOARDING_WELCOME -> OnboardingWelcome()
        BUSINESS_ONBOARDING_SETUP_INDUSTRY -> BusinessOnboardingSetupIndustry()
        UPDATE_WORKSPACE -> UpdateWorkspace()
        QR_CODE -> QrCode()
        TEAM_MEMBERS -> TeamMembers()
        PULL_OUT_AI_TEXT -> PullOutAiText()
        BUSINESS_ONBOARDING_INTRO -> BusinessOnboardingIntro()
        BUSINESS_ONBOARDING_EMPLOYEES -> BusinessOnboardingEmployees()
        BUSINESS_ONBOARDING_PROGRESS -> BusinessOnboardingProgress()
        // Final branch. The closing brace below ends the when, and its apply hands the
        // DesktopFeatures instance, like every other result, to initFragment before create returns
        // it.
        DESKTOP_FEATURES -> DesktopFeatures()
    }.apply { initFragment(this) }
}
