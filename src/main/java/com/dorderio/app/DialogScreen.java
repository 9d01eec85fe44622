/*
 * Lists the dialogs the app can open and builds the fragment for each one. A caller holds a
 * DialogScreen constant and calls create() to get a fresh DialogScreenFragment, while getName()
 * and getTag() supply the identifiers that the Screen and Identifiable contracts require. The enum
 * keeps no state, so every call to create() runs the switch again and returns a new object. Adding
 * a dialog takes a new constant plus a matching case in create(); without that case the default
 * branch throws.
 */
package com.dorderio.app;

import com.dorderio.app.fragments.CardPayment;
import com.dorderio.app.fragments.ColorEditor;
import com.dorderio.app.fragments.DateTimePicker;
import com.dorderio.app.fragments.create.AddFormat;
import com.dorderio.app.fragments.create.CustomFormat;
import com.dorderio.app.fragments.create.ImageViewer;
import com.dorderio.app.fragments.tour.BackgroundImageSetup;
import com.dorderio.app.fragments.tour.BrandKitImagePlaceholderSetup;
import com.dorderio.app.fragments.tour.BrandKitLogoPlaceholderSetup;
import com.dorderio.app.fragments.tour.CreditReward;
import com.dorderio.app.fragments.tour.PlaceholderLogoIconSetup;
import com.dorderio.app.fragments.tour.RateApp;
import com.dorderio.app.fragments.tour.RateExperience;
import com.dorderio.app.fragments.tour.SetupAppTheme;
import com.dorderio.app.fragments.tour.SetupBusiness;
import com.dorderio.app.fragments.tour.SetupEmailValidated;
import com.dorderio.app.fragments.tour.SetupEmailValidation;
import com.dorderio.app.fragments.tour.SetupFormats;
import com.dorderio.app.fragments.tour.SetupLead;
import com.dorderio.app.fragments.tour.SetupPlaceholdersColors;
import com.dorderio.app.fragments.tour.SetupPlaceholdersCompany;
import com.dorderio.app.fragments.tour.SetupPlaceholdersContact;
import com.dorderio.app.fragments.tour.SetupPlaceholdersFonts;
import com.dorderio.app.fragments.tour.SetupProjects;
import com.dorderio.app.fragments.tour.SetupTemplatesUnlocked;
import com.dorderio.app.fragments.tour.SetupUserType;
import com.dorderio.app.fragments.tour.SetupWelcome;
import com.dorderio.app.fragments.tour.SuccessDialog;
import com.dorderio.app.utilities.ExportRawPdf;
import com.dorderio.app.utilities.ShareYourLove;
import com.dorderio.app.widget.AddressPicker;
import com.dorderio.app.widget.BoardPicker;
import com.dorderio.app.widget.BusinessCategoryPicker;
import com.dorderio.app.widget.CountryPicker;
import com.dorderio.app.widget.CreateNew;
import com.dorderio.app.widget.CreatePicker;
import com.dorderio.app.widget.FileOpener;
import com.dorderio.app.widget.FilePicker;
import com.dorderio.app.widget.FontSources;
import com.dorderio.app.widget.GoogleFontPicker;
import com.dorderio.app.widget.LanguagePicker;
import com.dorderio.app.widget.PaymentMethods;
import com.dorderio.app.widget.PrintOptionPicker;
import com.dorderio.app.widget.ProjectOptions;
import com.dorderio.app.widget.ProjectPagesPicker;
import com.dorderio.app.widget.ScheduledPostOptions;
import com.dorderio.app.widget.TemplateAutomationIntro;
import com.dorderio.app.widget.TemplateAutomationPicker;
import com.dorderio.app.widget.TemplatePlaceholdersWarning;
import com.dorderio.app.widget.UnitFilterPicker;
import com.dorderio.app.widget.UserOptions;
import com.dorderio.app.widget.VideoOptions;
import com.dorderio.app.widget.VideoPartOptions;
import com.dorderio.app.widget.WhatsNewInRelease;
import com.dorderio.core.base.Identifiable;
import com.dorderio.core.base.Screen;
import com.dorderio.core.fragment.DialogScreenFragment;

import kotlin.NoWhenBranchMatchedException;

/**
 * Each constant stands for one dialog. The declaration order here is what values() and ordinal()
 * report, and it does not have to match the order of the cases in create().
 */
public enum DialogScreen implements Screen {
    /**
     * The option sheets for projects, scheduled posts, videos and video parts each map to the
     * widget class that shares the constant's wording.
     */
    PROJECT_OPTIONS,
    SCHEDULED_POST_OPTIONS,
    VIDEO_OPTIONS,
    VIDEO_PART_OPTIONS,
    /**
     * DATE_TIME_PICKER is built from the fragments package, while LANGUAGE_PICKER through
     * FILE_OPENER all come from the widget package. COLOR_EDITOR and CARD_PAYMENT also come from
     * fragments.
     */
    DATE_TIME_PICKER,
    LANGUAGE_PICKER,
    COUNTRY_PICKER,
    BUSINESS_CATEGORY_PICKER,
    FONT_SOURCES,
    GOOGLE_FONT_PICKER,
    BOARD_PICKER,
    PROJECT_PAGES_PICKER,
    ADDRESS_PICKER,
    PRINT_OPTION_PICKER,
    UNIT_FILTER_PICKER,
    CREATE_PICKER,
    FILE_PICKER,
    FILE_OPENER,
    COLOR_EDITOR,
    PAYMENT_METHODS,
    CARD_PAYMENT,
    /**
     * RATE_APP, RATE_EXPERIENCE and CREDIT_REWARD open tour fragments. SHARE_YOUR_LOVE and
     * EXPORT_RAW_PDF are built from classes in the utilities package, and ADD_FORMAT and
     * CUSTOM_FORMAT from fragments.create.
     */
    RATE_APP,
    RATE_EXPERIENCE,
    CREDIT_REWARD,
    SHARE_YOUR_LOVE,
    EXPORT_RAW_PDF,
    ADD_FORMAT,
    CUSTOM_FORMAT,
    /**
     * The SETUP_ constants create tour fragments. Most of their class names echo the constant, but
     * the logo, icon, image and background placeholder steps use differently named classes, so
     * look up the case in create() rather than inferring a class from the constant.
     */
    SETUP_WELCOME,
    SETUP_USER_TYPE,
    SETUP_PROJECTS,
    SETUP_BUSINESS,
    SETUP_LEAD,
    SETUP_FORMATS,
    SETUP_APP_THEME,
    SETUP_TEMPLATES_UNLOCKED,
    SETUP_EMAIL_VALIDATION,
    SETUP_EMAIL_VALIDATED,
    SETUP_PLACEHOLDERS_COMPANY,
    SETUP_PLACEHOLDERS_COLORS,
    SETUP_PLACEHOLDERS_FONTS,
    SETUP_PLACEHOLDERS_LOGOS,
    SETUP_PLACEHOLDERS_ICONS,
    SETUP_PLACEHOLDERS_IMAGES,
    SETUP_PLACEHOLDERS_BACKGROUNDS,
    SETUP_PLACEHOLDERS_CONTACT,
    IMAGE_VIEWER,
    TEMPLATE_AUTOMATION_PICKER,
    TEMPLATE_AUTOMATION_INTRO,
    TEMPLATE_PLACEHOLDERS_WARNING,
    CREATE_NEW,
    WHATS_NEW_IN_RELEASE,
    /**
     * SUCCESS opens SuccessDialog from the tour package, and USER_OPTIONS opens the widget class
     * UserOptions.
     */
    SUCCESS,
    USER_OPTIONS;

    /**
     * The local is assigned in exactly one case and then returned. A new case must assign it and
     * break; if it fell through, the next case would overwrite it with another fragment. Each
     * class used must extend DialogScreenFragment so that the assignment compiles.
     */
    @Override
    public final DialogScreenFragment create() {
        DialogScreenFragment fragment;
        // Because the switch is on this, the case labels are bare constant names and their order
        // is free. For example, CREATE_NEW sits next to CREATE_PICKER here, although it is
        // declared near the end of the enum.
        switch (this) {
            case PROJECT_OPTIONS:
                fragment = new ProjectOptions();
                break;
            case SCHEDULED_POST_OPTIONS:
                fragment = new ScheduledPostOptions();
                break;
            case VIDEO_OPTIONS:
                fragment = new VideoOptions();
                break;
            case VIDEO_PART_OPTIONS:
                fragment = new VideoPartOptions();
                break;
            case DATE_TIME_PICKER:
                fragment = new DateTimePicker();
                break;
            case LANGUAGE_PICKER:
                fragment = new LanguagePicker();
                break;
            case COUNTRY_PICKER:
                fragment = new CountryPicker();
                break;
            case BUSINESS_CATEGORY_PICKER:
                fragment = new BusinessCategoryPicker();
                break;
            case FONT_SOURCES:
                fragment = new FontSources();
                break;
            case GOOGLE_FONT_PICKER:
                fragment = new GoogleFontPicker();
                break;
            case BOARD_PICKER:
                fragment = new BoardPicker();
                break;
            case PROJECT_PAGES_PICKER:
                fragment = new ProjectPagesPicker();
                break;
            case ADDRESS_PICKER:
                fragment = new AddressPicker();
                break;
            case PRINT_OPTION_PICKER:
                fragment = new PrintOptionPicker();
                break;
            case UNIT_FILTER_PICKER:
                fragment = new UnitFilterPicker();
                break;
            case CREATE_PICKER:
                fragment = new CreatePicker();
                break;
            case CREATE_NEW:
                fragment = new CreateNew();
                break;
            case FILE_PICKER:
                fragment = new FilePicker();
                break;
            case FILE_OPENER:
                fragment = new FileOpener();
                break;
            case COLOR_EDITOR:
                fragment = new ColorEditor();
                break;
            case PAYMENT_METHODS:
                fragment = new PaymentMethods();
                break;
            case CARD_PAYMENT:
                fragment = new CardPayment();
                break;
            case RATE_APP:
                fragment = new RateApp();
                break;
            case RATE_EXPERIENCE:
                fragment = new RateExperience();
                break;
            case CREDIT_REWARD:
                fragment = new CreditReward();
                break;
            case SHARE_YOUR_LOVE:
                fragment = new ShareYourLove();
                break;
            case ADD_FORMAT:
                fragment = new AddFormat();
                break;
            case EXPORT_RAW_PDF:
                fragment = new ExportRawPdf();
                break;
            case CUSTOM_FORMAT:
                fragment = new CustomFormat();
                break;
            case SETUP_WELCOME:
                fragment = new SetupWelcome();
                break;
            case SETUP_USER_TYPE:
                fragment = new SetupUserType();
                break;
            case SETUP_PROJECTS:
                fragment = new SetupProjects();
                break;
            case SETUP_BUSINESS:
                fragment = new SetupBusiness();
                break;
            case SETUP_LEAD:
                fragment = new SetupLead();
                break;
            case SETUP_FORMATS:
                fragment = new SetupFormats();
                break;
            case SETUP_APP_THEME:
                fragment = new SetupAppTheme();
                break;
            case SETUP_TEMPLATES_UNLOCKED:
                fragment = new SetupTemplatesUnlocked();
                break;
            case SETUP_EMAIL_VALIDATION:
                fragment = new SetupEmailValidation();
                break;
            case SETUP_EMAIL_VALIDATED:
                fragment = new SetupEmailValidated();
                break;
            case SETUP_PLACEHOLDERS_COMPANY:
                fragment = new SetupPlaceholdersCompany();
                break;
            case SETUP_PLACEHOLDERS_COLORS:
                fragment = new SetupPlaceholdersColors();
                break;
            case SETUP_PLACEHOLDERS_FONTS:
                fragment = new SetupPlaceholdersFonts();
                break;
            // Logos map to BrandKitLogoPlaceholderSetup, and icons map to
            // PlaceholderLogoIconSetup, a class whose name also mentions logos. Check both
            // pairings before editing either step.
            case SETUP_PLACEHOLDERS_LOGOS:
                fragment = new BrandKitLogoPlaceholderSetup();
                break;
            case SETUP_PLACEHOLDERS_ICONS:
                fragment = new PlaceholderLogoIconSetup();
                break;
            // Images map to BrandKitImagePlaceholderSetup and backgrounds map to
            // BackgroundImageSetup. Neither class name follows the SETUP_PLACEHOLDERS_ pattern.
            case SETUP_PLACEHOLDERS_IMAGES:
                fragment = new BrandKitImagePlaceholderSetup();
                break;
            case SETUP_PLACEHOLDERS_BACKGROUNDS:
                fragment = new BackgroundImageSetup();
                break;
            case SETUP_PLACEHOLDERS_CONTACT:
                fragment = new SetupPlaceholdersContact();
                break;
            case IMAGE_VIEWER:
                fragment = new ImageViewer();
                break;
            case TEMPLATE_AUTOMATION_PICKER:
                fragment = new TemplateAutomationPicker();
                break;
            case TEMPLATE_AUTOMATION_INTRO:
                fragment = new TemplateAutomationIntro();
                break;
            case TEMPLATE_PLACEHOLDERS_WARNING:
                fragment = new TemplatePlaceholdersWarning();
                break;
            case WHATS_NEW_IN_RELEASE:
                fragment = new WhatsNewInRelease();
                break;
            case USER_OPTIONS:
                fragment = new UserOptions();
                break;
            case SUCCESS:
                fragment = new SuccessDialog();
                break;
            // Every constant declared above has its own case, so this branch runs only if a
            // constant is added without one. It then fails loudly with Kotlin's
            // NoWhenBranchMatchedException instead of returning null.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return fragment;
    }

    /**
     * Returns the constant's declared identifier, for example "SETUP_WELCOME" for SETUP_WELCOME,
     * so renaming a constant changes the value callers see.
     */
    @Override
    public final String getName() {
        return name();
    }

    /**
     * Delegates to the default getTag held in Identifiable.DefaultImpls, passing this constant.
     * The tag therefore follows that shared rule, not anything defined in this enum.
     */
    @Override
    public final String getTag() {
        return Identifiable.DefaultImpls.getTag(this);
    }
}
