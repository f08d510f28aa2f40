/*
 * Shows and edits the signed-in user's profile. It fetches the profile segment keyed "DSPACCOUNT",
 * fills the name, email, residence and picture views from it, and writes changed fields back
 * through the same segment when the title bar is tapped. A new picture comes from the content
 * picker. It is decoded with growing sample sizes when memory runs out, scaled, then
 * JPEG-compressed and Base64-encoded on a worker thread into encodedImage, which the next save
 * sends. A chosen country comes back through onActivityResult into the country field, which saving
 * also reads. Logout first unlinks a linked AVET account, then clears session state and opens the
 * account landing screen.
 */
package com.belravel.lfp.accounts;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.accounts.activities.CountrySelectionActivity;
import com.belravel.lfp.accounts.data.Countries;
import com.belravel.lfp.accounts.data.Country;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DSPUserProfileActivity extends YinzMenuActivity {
    /**
     * Message bodies for gallery picks: a general load failure, a result that could not be
     * decoded, and a picture still too large at the smallest sample size tried.
     */
    private static final String MSG_PICK_ERROR = "An error occured while loading your picture.  Please take a photo with your camera or try again";
    private static final String MSG_PICK_RETRIEVE_ERROR = "Error Retrieving Photo";
    private static final String MSG_PICK_MEM_ERROR = "The chosen photo is too large for this app to import. Please choose a photo with a smaller file size, or take a picture with your camera on a lower resolution setting.";

    /**
     * Counterparts of the gallery messages for pictures taken with the camera.
     */
    private static final String MSG_TAKE_ERROR = "An error occured while taking a picture.  Please pick a photo from your library or try again";
    private static final String MSG_TAKE_RETRIEVE_ERROR = "There was a problem retrieving the photo just taken.  You can retrieve it by choosing \"Pick Image\" and navigating to the photo, or you can try taking another one.";
    private static final String MSG_TAKE_MEM_ERROR = "The picture taken is too large for this app to import. Try reducing your camera's resolution settings and try again.";

    /// The title to use for an error loading a picture picked from the gallery
    private static final String TITLE_PICK_ERROR = "Unable to load picture";
    /// The title to use for an error retrieving a picture picked from the gallery
    private static final String TITLE_PICK_RETRIEVE_ERROR = "Error Retrieving Photo";
    /// The title to use when a picture picked from the gallery is too large
    private static final String TITLE_PICK_MEM_ERROR = "Unable to load picture";
    /// The title to use for an error displaying a picture taken from the camera
    private static final String TITLE_TAKE_ERROR = "Unable to take picture";
    /// The title to use for an error retrieving a picture taken from the camera
    private static final String TITLE_TAKE_RETRIEVE_ERROR = "Error Retrieving Photo";
    /// The title to use when a picture taken from the camera is too large
    private static final String TITLE_TAKE_MEM_ERROR = "Unable to use picture";
    /**
     * Request codes that onActivityResult uses to tell results apart. Country selection uses the
     * literal 3, so any new code must avoid 1, 2 and 3.
     */
    private static final int REQUESET_TAKE_USER_PHOTO = 1;
    private static final int REQUESET_PICK_USER_PHOTO = 2;
    /**
     * Intent extra key read in onCreate; when it is absent or empty, the title bar falls back to
     * the my_profile string.
     */
    public static final String EXTRA_TITLE = "DSP User Account activity title";
    /**
     * Width threshold in pixels for a picked photo; compressUserPhoto shows how it shapes the
     * result.
     */
    private static final int MAX_IMAGE_WIDTH = 160;
    LinearLayout  logout_button;
    EditText first_name_edit, last_name_edit;
    TextView fav_players, user_residence, email;
    View favPlayerFrame;
    /**
     * Filled by fetchProfile's success callback and null until then, so saveProfile does nothing
     * before the profile arrives.
     */
    ProfileData profileData;
    Countries countries;
    /**
     * Set only when CountrySelectionActivity returns a selection; while it is null, saving keeps
     * the stored country.
     */
    Country country;
    ImageView profile_pic, update_profile_pic;

    private String title;
    /**
     * Set when any field differs. Only a successful update resets it, so after a failed save the
     * next tap sends again even with no new edits.
     */
    boolean enableSave = false;
    /**
     * Uri of the last returned intent that carried data; submit requires both this and userPhoto.
     */
    private Uri userPhotoURI;
    private Bitmap userPhoto;
    /**
     * Base64 JPEG of the new picture, written by updateUserPhoto on a worker thread and sent by
     * saveProfile whenever it is non-empty.
     */
    private String encodedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is assigned before the superclass onCreate runs, so any title bar work done
        // during that call already sees it.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // The layout must be set before the findViewById calls below. fetchProfile only starts the
        // request, and its result is applied later through runOnUiThread.
        setContentView(R.layout.lfp_my_profile);
        fetchProfile();
        // Country names come from a bundled raw XML resource. updateViews looks them up by the
        // profile's country id and checks this field for null first.
        countries = new Countries(NodeFactory.nodeFromRawXmlResource(this, R.raw.countries));
        logout_button = findViewById(R.id.log_out);
        first_name_edit = findViewById(R.id.lfp_profile_first_name);
        last_name_edit = findViewById(R.id.lfp_profile_last_name);
        fav_players = findViewById(R.id.lfp_profile_fav_players);
        user_residence = findViewById(R.id.lfp_profile_residence);
        email = findViewById(R.id.lfp_profile_email);
        favPlayerFrame = findViewById(R.id.fav_players_container);
        profile_pic = findViewById(R.id.profile_pic);
        update_profile_pic = findViewById(R.id.update_profile_pic);

        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutUser();
            }
        });

        // Each screen-view call posts only when its tracker reports itself initialized.
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        // Favorite players are edited in a separate activity; onResume refreshes the text when
        // this screen returns to the front.
        favPlayerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DSPUserProfileActivity.this, OnboardingFavoritePlayerActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the edit icon opens the gallery picker; its result arrives in onActivityResult
        // under REQUESET_PICK_USER_PHOTO.
        update_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickUserPhoto();
            }
        });
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        // titlebar and inflate are inherited; without either one, the method returns and the title
        // bar built by the superclass call above is left in place.
        if ((titlebar == null) || (inflate == null))
            return;

        // attachToRoot is false because the view is added by hand below, after the old content is
        // cleared.
        View v = inflate.inflate(R.layout.lfp_profile_titlebar, titlebar, false);

        TextView titlebarText = (TextView) v.findViewById(R.id.lfp_titlebar_label_text);

        // A null or empty title extra falls back to the my_profile string resource.
        if (!TextUtils.isEmpty(title)) {
            titlebarText.setText(title);
        } else {
            titlebarText.setText(getResources().getString(R.string.my_profile));
        }

        TextView saveText = (TextView) v.findViewById(R.id.icon_text);
        saveText.setText(getResources().getString(R.string.save));

        // The whole custom bar, not only the save label, triggers saveProfile.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        // Clearing first replaces the bar's content instead of appending a second copy.
        titlebar.removeAllViews();
        titlebar.addView(v);
    }

    /**
     * Copies edited values into profileData and sends the segment only when at least one value
     * differs. Name comparisons ignore case, so changing "ana" to "Ana" and nothing else marks no
     * change and sends nothing. getFirst, getLast and getKeyAddressCountry are dereferenced
     * directly, so they are expected to be non-null here.
     */
    private void saveProfile() {
        if (profileData != null) {
            if (!profileData.getFirst().equalsIgnoreCase(first_name_edit.getText().toString())) {
                enableSave = true;
                profileData.setFirst(first_name_edit.getText().toString(), "DSPACCOUNT");
            }
            if (!profileData.getLast().equalsIgnoreCase(last_name_edit.getText().toString())) {
                enableSave = true;
                profileData.setLast(last_name_edit.getText().toString(), "DSPACCOUNT");
            }
            // The country is compared only when a selection has come back; otherwise the stored
            // value is untouched.
            if (country != null && !profileData.getKeyAddressCountry().equalsIgnoreCase(country.getmCountryId())) {
                enableSave = true;
                profileData.setKeyAddressCountry(country.getmCountryId(), "DSPACCOUNT");
            }
            // A pending encoded picture counts as a change on every save for as long as
            // encodedImage stays set.
            if (!TextUtils.isEmpty(encodedImage)) {
                enableSave = true;
                profileData.setDSPProfilePicData(encodedImage, "DSPACCOUNT");
            }
            if (enableSave) {
                showSpinner();
                trackInteractionEvent("EditarMiPerfil", null);
                trackInteractionForFirebase("EditarMiPerfil", null);
                // On success, enableSave is reset and a confirmation popup appears. On failure,
                // the server's error title and message are shown, and the edited values stay in
                // profileData for a retry.
                BelravelAccountManager.updateProfileSegment("DSPACCOUNT", profileData.toKeyValuePairs(true), new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType requestType, Object data) {
                        postHideSpinner();
                        enableSave = false;
                        // The popup's OK action needs no follow-up, so the runnable is empty.
                        Popup.actionPopup(DSPUserProfileActivity.this, getString(R.string.my_profile), getString(R.string.user_profile_updated), new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, "OK");
                    }

                    @Override
                    public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse errorResponse) {
                        postHideSpinner();
                        Popup.actionPopup(DSPUserProfileActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, "OK");
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after OnboardingFavoritePlayerActivity,
        // so edits made there show up here. The literal text "null", in any case, is treated like
        // a missing value.
        String favourite_players_string = getFavoritePlayersFromPrefs();
        if (!TextUtils.isEmpty(favourite_players_string) && !favourite_players_string.equalsIgnoreCase("null"))
            fav_players.setText(favourite_players_string);
        else
            fav_players.setText("");
    }

    @Override
    public void showSpinner() {
        // The spinner views are inherited and may be absent, so showing and hiding are skipped
        // unless both exist.
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    @Override
    public void hideSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    /**
     * When an AVET account is linked, it is unlinked first, and the local logout runs only if that
     * unlink succeeds. Otherwise the logout happens at once.
     */
    private void logoutUser() {
        showSpinner();
        trackInteractionEvent("Logout", null);
        trackInteractionForFirebase("Logout", null);
        if (BelravelAccountManager.isAccountLinked(AuthenticationType.AVET)) {
            BelravelAccountManager.unlinkAccount(new BelravelAccountManager.AccountRequestListener() {
                @Override
                public void onSuccess(AccountRequestType requestType, Object data) {
                    logout();
                }

                @Override
                public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse errorResponse) {
                    // A failed unlink hides the spinner and shows the error, leaving the user
                    // signed in.
                    postHideSpinner();
                    Popup.actionPopup(DSPUserProfileActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, "OK");
                }
            }, AuthenticationType.AVET);
        } else
            logout();
    }

    /**
     * Clears the registration terms config, logs out synchronously, and blanks the Firebase userId
     * property before leaving the screen.
     */
    private void logout() {
        postHideSpinner();
        TermsConditionsConfigSingleton.INSTANCE.resetRegisterConfig();
        BelravelAccountManager.logoutSync(this);
        FirebaseTrackingManager.setUserProperty("userId", "");
        Intent intent = new Intent(this, AccountLandingActivity.class);
        startActivity(intent);
        // finish removes this screen, so Back from the landing screen does not return to the
        // signed-out profile.
        finish();
    }

    private void fetchProfile() {
        // Requests the "DSPACCOUNT" segment. The view update is posted with runOnUiThread because
        // it touches widgets.
        BelravelAccountManager.getProfileSegment("DSPACCOUNT", new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object data) {
                // The field is assigned in the callback before the update is posted, so
                // updateViews reads the new value.
                profileData = (ProfileData) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (profileData != null)
                            updateViews();
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse errorResponse) {
                Popup.actionPopup(DSPUserProfileActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {

                    }
                }, "OK");
            }
        });
    }

    /**
     * Requires country to be non-null; it is called only right after onActivityResult assigns it.
     */
    private void updateCountry() {
        user_residence.setText(country.getmCountryName());
    }

    private void updateViews() {
        // The picture is loaded only when a URL is stored; otherwise profile_pic keeps its layout
        // image. The circle transform crops it round, and the placeholder shows while it loads.
        if (!TextUtils.isEmpty(profileData.getDSPProfilePic())) {
            Picasso
                    .get()
                    .load(profileData.getDSPProfilePic())
                    .transform(new ImageTransforms.CircleTransform())
                    .placeholder(R.drawable.playerphoto_default_lfp)
                    .into(profile_pic);
        }

        // The listener is attached only once a profile has loaded, because the click passes the
        // current country id. The result returns under request code 3 with the "SELECT_COUNTRY"
        // extra.
        user_residence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DSPUserProfileActivity.this, CountrySelectionActivity.class);
                intent.putExtra("DSP User Account activity country selected", profileData.getKeyAddressCountry());
                startActivityForResult(intent, 3);
            }
        });

        first_name_edit.setText(profileData.getFirst());
        last_name_edit.setText(profileData.getLast());
        email.setText(profileData.getEmail());
        if (countries != null)
            user_residence.setText(countries.getCountryName(profileData.getKeyAddressCountry()));
        // Same favorite-players fill as onResume, so the text is set even when the profile arrives
        // after the resume.
        String favourite_players_string = getFavoritePlayersFromPrefs();
        if (!TextUtils.isEmpty(favourite_players_string) && !favourite_players_string.equalsIgnoreCase("null"))
            fav_players.setText(favourite_players_string);
        else
            fav_players.setText("");
    }


    /**
     * Gets the favorite players' names from the Shared Preferences
     *
     * @return the favorite players' names string
     */
    public String getFavoritePlayersFromPrefs() {
        // The preferences file and the key share one name; the result is null when nothing has
        // been stored.
        return getSharedPreferences("favorite_players_names", MODE_PRIVATE).getString("favorite_players_names", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent with a data Uri is recorded and previewed before the switch on the
        // request code. An OutOfMemoryError while showing a very large image is logged instead of
        // crashing.
        if (data != null && data.getData() != null) {
            userPhotoURI = data.getData();
            try {
                profile_pic.setImageURI(userPhotoURI);
            } catch (OutOfMemoryError e) {
                DLog.e("Out of memory showing picked image", e);
            }
        }
        DLog.v("URI retrieved: " + userPhotoURI);
        switch (requestCode) {
            default:
                break;
            case 3:
                if (data != null && data.hasExtra("SELECT_COUNTRY")) {
                    country = (Country) data.getSerializableExtra("SELECT_COUNTRY");
                    updateCountry();
                }
                break;
            case REQUESET_PICK_USER_PHOTO: {
                // A cancelled pick leaves the photo state as it was.
                if (resultCode != RESULT_OK) break;
                try {
                    // Decoding tries sample sizes 1, 2 and 4 in turn, each after an
                    // OutOfMemoryError. For a 4000x3000 image, size 2 decodes 2000x1500, a quarter
                    // of the pixels, and size 4 decodes 1000x750.
                    int sampleIndex = 1;
                    try {
                        DLog.v("Trying scale " + sampleIndex);
                        userPhoto = compressUserPhoto(decodeUriStream(data.getData(), sampleIndex));
                    } catch (FileNotFoundException e) {
                        DLog.e("Cannot find picked image", e);
                        Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
                        break;
                    } catch (IOException e) {
                        DLog.e("Error loading picked image", e);
                        Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
                        break;
                    } catch (OutOfMemoryError e) {
                        try {
                            sampleIndex = 2;
                            DLog.v("Trying scale " + sampleIndex);
                            userPhoto = compressUserPhoto(decodeUriStream(data.getData(), sampleIndex));
                        } catch (FileNotFoundException e2) {
                            DLog.e("Cannot find picked image", e2);
                            Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
                            break;
                        } catch (IOException e2) {
                            DLog.e("Error loading picked image", e2);
                            Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
                            break;
                        } catch (OutOfMemoryError e2) {
                            try {
                                sampleIndex = 4;
                                DLog.v("Trying scale " + sampleIndex);
                                userPhoto = compressUserPhoto(decodeUriStream(data.getData(), sampleIndex));
                            } catch (FileNotFoundException e3) {
                                DLog.e("Cannot find picked image", e3);
                                Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
                                break;
                            } catch (IOException e3) {
                                DLog.e("Error loading picked image", e3);
                                Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
                                break;
                            } catch (OutOfMemoryError e3) {
                                // After the third attempt fails, the pick is abandoned with the
                                // too-large message.
                                DLog.v("Out of memory loading picked image");
                                DLog.e("Out of memory loading picked image", e3);
                                Popup.popup(this, TITLE_PICK_MEM_ERROR, MSG_PICK_MEM_ERROR);
                            }
                        }
                    }
                } finally {
                    // The finally block runs on every exit, including the breaks in the catch
                    // blocks. So while userPhoto is still null, the retrieve popup also appears.
                    if (userPhoto == null) {
                        Popup.popup(this, TITLE_PICK_RETRIEVE_ERROR, MSG_PICK_RETRIEVE_ERROR);
                    }
                    // Encoding runs on a new thread to keep the UI responsive; submit returns at
                    // once when there is no photo.
                    new Thread() {
                        public void run() {
                            DSPUserProfileActivity.this.submit();
                        }
                    }.start();
                    System.gc();
                }
                break;

            }
        }
    }

    /**
     * inSampleSize n decodes roughly every nth pixel in each dimension, so sample size 2 turns
     * 800x600 into about 400x300.
     */
    private Bitmap decodeFile(String filename, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        return BitmapFactory.decodeFile(filename, options);
    }

    private Bitmap decodeFileStream(FileInputStream stream, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        return BitmapFactory.decodeStream(stream, null, options);
    }

    /**
     * The nested finally blocks close the stream, then the descriptor, even when decoding throws.
     * openAssetFileDescriptor throws FileNotFoundException when the content cannot be opened, and
     * the caller handles that.
     */
    private Bitmap decodeUriStream(Uri uri, int sampleSize) throws IOException {
        AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(uri, "r");
        try {
            FileInputStream stream = afd.createInputStream();
            try {
                return decodeFileStream(stream, sampleSize);
            } finally {
                stream.close();
            }
        } finally {
            afd.close();
        }
    }

    // Launch activity to pick a user photo from their library
    private void pickUserPhoto() {
        final Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhotoIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pickPhotoIntent, "Select Picture"), REQUESET_PICK_USER_PHOTO);
    }

    /**
     * A null input, which decodeStream returns for undecodable data, passes through as null.
     * Images narrower than 160 are returned unchanged. Otherwise the minimum of the width and 160
     * is always 160, so a 1000x600 photo becomes 160x160 whatever its aspect ratio, scaled without
     * filtering.
     */
    private static Bitmap compressUserPhoto(final Bitmap userPhoto) {
        if (userPhoto == null) {
            return null;
        }

        if (userPhoto.getWidth() < MAX_IMAGE_WIDTH) {
            return userPhoto;
        }

        userPhoto.getHeight();
        userPhoto.getWidth();

        final int smallestDimension = Math.min(userPhoto.getWidth(), MAX_IMAGE_WIDTH);

        return Bitmap.createScaledBitmap(userPhoto, smallestDimension, smallestDimension, false);
    }

    /**
     * Runs on the worker thread started in onActivityResult, which is why it uses postShowSpinner
     * rather than showSpinner.
     */
    private void submit() {
        // do nothing if no user photo
        if (userPhotoURI == null || userPhoto == null) {
            return;
        }

        // show spinner while the photo is encoded
        postShowSpinner();

        updateUserPhoto();
    }

    /**
     * Compresses to JPEG at quality 75 and keeps the Base64 text in encodedImage. With
     * Base64.DEFAULT, the text wraps with line breaks every 76 characters.
     */
    private void updateUserPhoto() {
        final ByteArrayOutputStream uploadBitmapOut = new ByteArrayOutputStream();
        if (userPhoto.compress(Bitmap.CompressFormat.JPEG, 75, uploadBitmapOut)) {
            encodedImage = Base64.encodeToString(uploadBitmapOut.toByteArray(), Base64.DEFAULT);
            // The preview is decoded back from the encoded bytes, so it shows exactly what a save
            // would upload. It is then posted to the UI thread.
            byte[] decodedbytearray = Base64.decode(encodedImage, Base64.DEFAULT);
            final Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedbytearray, 0, decodedbytearray.length);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    profile_pic.setImageBitmap(decodedImage);
                }
            });
        }
        // The spinner is hidden even when compress fails, in which case encodedImage keeps its
        // previous value.
        super.postHideSpinner();
    }

    /**
     * Interaction events post to the named AppCenter bus without the initialization check used for
     * screen views.
     */
    private void trackInteractionEvent(String action_value, String sub_type) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action_value);
        RxBus appCenterRxBus = RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS");
        appCenterRxBus.post(new AppCenterInteractionEvent(action_value, sub_type));
    }

    /**
     * Firebase interactions go under the fixed category "Interaccion", with the action and subtype
     * passed through.
     */
    private void trackInteractionForFirebase(String action_value, String sub_type) {
        RxBus firebaseRxBus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");
        firebaseRxBus.post(new FirebaseUserInteractionEvent("Interaccion", action_value, sub_type));
    }

    /**
     * Posts the "MiPerfil" screen view only once AppCenter tracking is initialized.
     */
    public void trackScreenViewForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus appCenterRxBus = RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS");
            appCenterRxBus.post(new AppCenterScreenViewEvent("MiPerfil"));
        }
    }

    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus firebaseRxBus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");
            firebaseRxBus.post(new FirebaseScreenViewEvent("MiPerfil", "MiPerfil"));
        }
    }

    /**
     * Fixed analytics key for this screen, independent of the title shown.
     */
    @Override
    public String getAnalyticsMajorString() {
        return "USER_PROFILE";
    }
}
