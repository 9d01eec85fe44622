/*
 * Loads the signed-in user's profile from business/users/me into the form, lets the user change
 * name, email, language, country and picture, and sends the changes back with PATCH requests.
 * onCreate wires the pickers and the save button and fills the fields from the server response.
 * Picker choices arrive through onEventMainThread and are kept in languageCode and countryCode,
 * which save() adds to the request only when set. A picked gallery image goes through
 * onActivityResult to an upload, then a second PATCH. Failed loads and saves lead to a dialog
 * offering to contact support.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.DialogScreen
import com.dorderio.app.model.Country
import com.dorderio.app.model.Event
import com.dorderio.app.model.Language
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.UserRepository
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.FileUpload
import com.dorderio.app.utilities.findCountry
import com.dorderio.app.utilities.findLanguage
import com.dorderio.app.utilities.isValidEmail
import com.dorderio.app.utilities.preferences
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.uploadFileToS3
import com.dorderio.core.util.ImageProvider
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.putString
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.textOf
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.Picasso
import okhttp3.FormBody
import org.json.JSONObject

/**
 * Edits the signed-in user's name, email, language and country, kept by the backend under
 * business/users/me.
 */
class EditProfileActivity : Hilt_EditProfileActivity() {

    // Set by EditProfileActivity_MembersInjector.
    lateinit var userRepository: UserRepository

    /**
     * Each view is looked up on first access only, so these must not be read before the layout is
     * set; NONE skips locking, so access must stay on the main thread. A view of another type
     * fails the cast.
     */
    private val nameField by lazy(LazyThreadSafetyMode.NONE) { EditProfileNameLookup(this, R.id.etName)() as EditText }
    private val emailField by lazy(LazyThreadSafetyMode.NONE) { EditProfileEmailLookup(this, R.id.etEmail)() as EditText }
    val languageRow by lazy(LazyThreadSafetyMode.NONE) { EditProfileLanguageRowLookup(this, R.id.llLanguage)() }
    val languageField by lazy(LazyThreadSafetyMode.NONE) { EditProfileLanguageLookup(this, R.id.tvLanguage)() as TextView }
    val countryRow by lazy(LazyThreadSafetyMode.NONE) { EditProfileCountryRowLookup(this, R.id.llCountry)() }
    val countryField by lazy(LazyThreadSafetyMode.NONE) { EditProfileCountryLookup(this, R.id.tvCountry)() as TextView }
    private val profilePicture by lazy(LazyThreadSafetyMode.NONE) { EditProfilePictureLookup(this, R.id.ivProfilePicture)() as ImageView }

    /**
     * Null until the server or a picker supplies a code; a null code is left out of the save
     * request.
     */
    private var languageCode: String? = null
    private var countryCode: String? = null

    /** Closes the screen once the progress of a finished update is dismissed. */
    val dismissListener = DialogInterface.OnDismissListener { finish() }

    override val layoutId: Int
        get() = R.layout.main_edit_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.edit_profile)

        languageRow.setOnClickListener { showDialogScreen(DialogScreen.LANGUAGE_PICKER) }
        countryRow.setOnClickListener { showDialogScreen(DialogScreen.COUNTRY_PICKER) }
        findViewById<View>(R.id.bSave).setOnClickListener { save() }
        profilePicture.setOnClickListener { startActivityForResult(ImageProvider.galleryChooser(R.string.pick_from_gallery), PICK_PROFILE_PICTURE) }

        // A picture stored in preferences shows at once, before the network load; an empty stored
        // string is skipped like a missing one.
        preferences().getString("profile_picture", null)?.takeIf { it.isNotEmpty() }?.let { onProfilePictureUpdated(it) }

        FirestarterK<JSONObject>(endpoint = "business/users/me", env = AppConfig.apiHost()) { response ->
            val user = response.result
            // A missing body counts as failure even when the status is successful; the form then
            // stays empty and the error dialog gets no reason suffix.
            if (user == null || !response.isSuccessful) {
                showErrorAndRetry(null, response)
                return@FirestarterK
            }
            // Empty parts are dropped before joining, so "Ana" and "" give "Ana" with no trailing
            // space, while "Ana" and "Lee" give "Ana Lee".
            nameField.setText(listOf(user.optString("first_name"), user.optString("last_name")).filter { it.isNotEmpty() }.joinToString(" "))
            emailField.setText(user.optString("email"))
            user.optString("language").takeIf { it.isNotEmpty() }?.let { code ->
                languageCode = code
                // languageCode is set before the lookup, so a save sends the server's code even if
                // the name lookup never reports back; the row is disabled before the lookup
                // starts.
                languageRow.isEnabled = false
                findLanguage(this, code, true, EditProfileActivityUpdateLanguage(this))
            }
            user.optString("country").takeIf { it.isNotEmpty() }?.let { code ->
                countryCode = code
                countryRow.isEnabled = false
                findCountry(this, code, EditProfileActivityUpdateCountry(this))
            }
        }
    }

    /**
     * The casts assume each command carries its matching model; other data would throw
     * ClassCastException.
     */
    override fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdLanguageSelected" -> (event.data as Language).let {
                languageCode = it.code
                languageField.text = it.nativeName
            }
            "cmdCountrySelected" -> (event.data as Country).let {
                countryCode = it.code
                countryField.text = it.nativeName
            }
            else -> super.onEventMainThread(event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        // All three checks must pass; a cancelled pick or one without a URI does nothing, and
        // imageFromUri may also yield null.
        if (requestCode == PICK_PROFILE_PICTURE && resultCode == RESULT_OK && picked != null)
            ImageProvider.imageFromUri(picked, this)?.let { uploadProfilePicture(it.file) }
    }

    /** Uploads the picked picture, then makes it the account's; [UploadedProfilePictureHandler] shows it. */
    private fun uploadProfilePicture(file: java.io.File) {
        setProgressVisibility(View.VISIBLE)
        // The upload may finish on its client's thread.
        lifecycleScope.uploadFileToS3(file, null, "profile_pictures") { state, url, _, _ -> runOnUiThread {
            // Any state other than COMPLETED hides the progress and stops without a PATCH.
            if (state != FileUpload.COMPLETED) {
                setProgressVisibility(View.GONE)
                return@runOnUiThread
            }
            FirestarterK<JSONObject>(endpoint = "business/users/me", params = FormBody.Builder().add("profile_picture", url).build(), env = AppConfig.apiHost(), method = MethodType.PATCH, parseErrorResponse = true) { response ->
                setProgressVisibility(View.GONE)
                // Progress is hidden before the handler runs, whatever the response.
                UploadedProfilePictureHandler(url, this).invoke(response)
            }
        } }
    }

    /** Sends the changed profile; the name splits at its first space as on registration. */
    private fun save() {
        val name = nameField.textOf.trim()
        val email = emailField.textOf.trim()
        // Validation stops at the first bad field, so only one error shows at a time.
        if (name.isEmpty()) {
            nameField.setErrorById(R.string.please_enter_a_name)
            return
        }
        if (!email.isValidEmail) {
            emailField.setErrorById(R.string.please_enter_a_valid_email_address)
            return
        }

        // The name splits at its first space: "Mary Ann Lee" gives first "Mary" and last "Ann
        // Lee"; "Cher" has no space, so substringBefore returns it whole and the last name is "".
        val params = FormBody.Builder()
            .add("first_name", name.substringBefore(' '))
            .add("last_name", if (name.contains(' ')) name.substringAfter(' ') else "")
            .add("email", email)
        languageCode?.let { params.add("language", it) }
        countryCode?.let { params.add("country", it) }

        setProgressVisibility(View.VISIBLE)
        FirestarterK<JSONObject>(endpoint = "business/users/me", params = params.build(), env = AppConfig.apiHost(), method = MethodType.PATCH, parseErrorResponse = true) { response ->
            setProgressVisibility(View.GONE)
            // Success needs both a successful status and a parsed body.
            if (response.isSuccessful && response.result != null) {
                getDefaultPrefs().putString("user_email", email)
                // Only a non-null language code is stored; the country code is not kept locally.
                languageCode?.let { preferences().putString("language_code", it) }
                UpdatingDialogAction(this, 1f, dismissListener).invoke()
                // With no progress dialog present the screen closes at once; otherwise closing is
                // left to dismissListener, handed to UpdatingDialogAction.
                if (progressDialog == null)
                    finish()
            } else if (response.status == 409) {
                emailField.setErrorById(R.string.email_already_in_use)
            } else {
                showErrorAndRetry("email", response)
            }
        }
    }

    /** Offers to contact support about a failed update; either way the screen closes afterwards. */
    private fun showErrorAndRetry(reasonSuffix: String?, result: ApiResponse<JSONObject>?) {
        // No dialog is shown on an activity that is finishing or destroyed, since Android cannot
        // attach a window to it.
        if (!canShowError())
            return
        // The cast only widens the type parameter; generics are erased, so it is not checked at
        // run time.
        @Suppress("UNCHECKED_CAST")
        createResourceAlertDialog(R.string.could_not_update_profile) {
            positiveButton(R.string.contact_support, EditProfileActivityShowErrorAndRetry(this@EditProfileActivity, reasonSuffix, result as ApiResponse<Any>?))
            negativeButton(android.R.string.cancel, EditProfileActivityDismissDialog(this@EditProfileActivity))
        }.showDialog()
    }

    fun onProfilePictureUpdated(url: String) {
        // The placeholder shows while Picasso loads the URL and stays if the load fails.
        Picasso.get().load(url).placeholder(R.drawable.ic_person_gray_24dp).into(profilePicture)
    }

    fun canShowProgress(): Boolean = !isFinishing && !isDestroyed

    fun canShowError(): Boolean = !isFinishing && !isDestroyed

    companion object {
        /**
         * Request code that ties the gallery result in onActivityResult to this screen's pick.
         */
        const val PICK_PROFILE_PICTURE = 9301
    }

    fun showApiError(response: ApiResponse<JSONObject>, message: Int, reason: String) {
        // The reason gets the HTTP status appended, so "email" with status 409 gives "email_409".
        showContactErrorDialog(reason = "${reason}_${response.status}", message = message)
    }
}
