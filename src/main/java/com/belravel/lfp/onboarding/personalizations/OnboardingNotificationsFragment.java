/*
 * Shows the onboarding push-notification screen by building one switch row per tag from
 * BetterC2DMManager's tag data, then turning switch clicks into setting updates that
 * BetterC2DMManager reports back to this fragment as listener. Each switch carries its
 * NotificationTag as its view tag, and switchForId relies on that to keep switches in step after
 * bulk changes. The first time a view is built in the process, an opt-in dialog may appear:
 * accepting opts in and applies each tag's default, while declining moves the flow to the
 * favourite-player step. A spinner is shown when an update starts and hidden by the update
 * callbacks. The host activity must implement LFPOnboardingFlow.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow;

import java.util.ArrayList;

public class OnboardingNotificationsFragment extends Fragment implements BetterC2DMManager.RegistrationListener{

    /**
     * Rows chosen by setupList and turned into views by populateList; cleared in onCreateView
     * before each rebuild.
     */
    private ArrayList<ApplicationSettingsRow> array;
    /**
     * Every switch that populateList creates, each tagged with its NotificationTag; bulk methods
     * search it through switchForId.
     */
    private ArrayList<SwitchCompat> switchList;
    /**
     * Tag data from BetterC2DMManager. onCreate replaces a null with a NotificationTags built on a
     * new Node, so later code never sees null here.
     */
    private NotificationTags tag_data;
    private SwitchCompat settingSwitch, switch_old[], switch_new[];
    private LayoutInflater inflater;
    private boolean disabling = false, pending;

    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.continue_button)
    TextView continueButton;
    @BindView(R.id.table_list_frame)
    LinearLayout listFrame;
    private Context mContext;
    @BindView(R.id.yinz_menu_activity_spinner)
    ProgressSpinner spinner;
    @BindView(R.id.yinz_menu_activity_spinner_frame)
    View spinnerFrame;


    private Unbinder unbinder;
    private LFPOnboardingFlow mOnboardingFlow;
    private AlertDialog pushDialog;


    public static final String EXTRA_FROM_POPUP = "Notifications enabled from popup";
    /**
     * Static, so it outlives this instance: once initNotifications clears it, later views of this
     * fragment in the same process never show the dialog again.
     */
    private static boolean showNotificationPopup = true;

    /**
     * Click handlers compare a switch's tag to this with equals to choose the enable-all or
     * disable-all path instead of a single-tag update.
     */
    private NotificationTag enableAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        array = new ArrayList<ApplicationSettingsRow>();
        switchList = new ArrayList<SwitchCompat>();
        tag_data = BetterC2DMManager.getTagData();
        if (tag_data == null) {
            tag_data = new NotificationTags(new Node());
        }
        // Kept for the row builders, which inflate with no parent.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = getActivity().getBaseContext();



    }

    public static OnboardingNotificationsFragment newInstance() {
        return new OnboardingNotificationsFragment();
    }

    public static OnboardingNotificationsFragment createFragment() {
        return new OnboardingNotificationsFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The continue button background is tinted with the team colour through SRC_ATOP, which
        // keeps the drawable's shape and replaces its colours.
        View view = inflater.inflate(R.layout.lfp_onboarding_notifications_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        Drawable background = ContextCompat.getDrawable(continueButton.getContext(), R.drawable.onboarding_button_background);
        int color = getResources().getColor(R.color.team_secondary);
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        continueButton.setBackground(background);

        // The fragment can build its view more than once while its fields live on, so both lists
        // are emptied first; otherwise rows and switches would be added twice.
        array.clear();
        switchList.clear();
        setupList();
        populateList();

        // The dialog is offered only on the first view built in the process, and only if
        // initNotifications finds the user has not acknowledged it yet.
        if (showNotificationPopup) {
            initNotifications();
        }

        return view;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement LFPOnboardingFlow.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late dialog or button callbacks, which check for null, do not drive a
        // detached flow.
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume as well as on attach, so returning to this screen restores the flow
        // state.
        mOnboardingFlow.setState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
    }

    /**
     * Keeps only tags that are not hidden, are not GEOFENCED_PUSH, and have isHeaderSwitch set;
     * each becomes one row, and all other tags get no row of their own.
     */
    private void setupList() {
        if (tag_data != null) {
            for (NotificationTag tag : tag_data) {
                if (!tag.hidden) {
                    boolean test = tag.isTest;
                    if (tag.tag_id.equals("GEOFENCED_PUSH")) {
                        continue;
                    }
                    Log.d("TAG_CHECK", "setupList() called tag id: [" + tag.tag_id + "], header switch =[" + tag.isHeaderSwitch + "], is header [" + tag.isHeader + "]");
                    if (tag.isHeaderSwitch) {
                        Log.d("TAG_CHECK", "setupList() called tag id: [" + tag.description + "]");
                        array.add(new ApplicationSettingsRow(tag));
                    }
                }
            }
        }
    }

    /**
     * Builds a view for each row and adds it to listFrame. Header rows are built but skipped
     * through continue, as is any other type, so only the two switch row types are added.
     */
    private void populateList() {

        listFrame.removeAllViews();

        for (ApplicationSettingsRow asr : array) {
            View row;
            switch (asr.type) {
                case NOTIFICATION_GROUP_SETTING:
                    row = getEnableSettingHeaderRow(asr);
                    final NotificationTag headerTag = asr.tag;
                    final SwitchCompat switchCompat = (SwitchCompat) row.findViewById(R.id.notification_switch);
                    switchCompat.setVisibility(View.VISIBLE);
                    // The NotificationTag stored as the view tag is what switchForId reads back,
                    // and what the click handler compares against enableAll.
                    switchCompat.setTag(headerTag);
                    if (headerTag.enabled) {
                        switchCompat.setChecked(true);
                    } else {
                        switchCompat.setChecked(false);
                    }
                    switchList.add(switchCompat);
                    // Listens for clicks rather than checked changes, so the setChecked calls made
                    // by bulk methods do not fire this again.
                    switchCompat.setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // When the user has not opted in, nothing is sent and the
                                    // switch only shows its own toggled state.
                                    if (BetterC2DMManager.HAS_OPTED_IN) {

                                        if (switchCompat.isChecked()) {
                                            switchCompat.setChecked(true);
                                            // A group tag updates every tag in its group in one
                                            // request; any other header tag sends only its own id.
                                            if (headerTag.enableGroup) {
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                                enableGroupNotifications(headerTag.tag_id);
                                                        }
                                                    });
                                                }
                                            } else {
                                                changeSettingStatus(headerTag.tag_id, true);
                                            }
                                            DLog.v("turning on: " + headerTag.description);

                                        } else {
                                            switchCompat.setChecked(false);
                                            if (headerTag.enableGroup) {
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                                disableGroupNotifications(headerTag.tag_id);
                                                        }
                                                    });
                                                }
                                            } else {
                                                changeSettingStatus(headerTag.tag_id, false);
                                            }
                                            DLog.v("turning off: " + headerTag.description);
                                        }
                                    }
                                }
                            }
                    );
                    break;
                case NOTIFICATION_SETTING:
                    row = getEnableSettingRow(asr);
                    final NotificationTag tag = asr.tag;
                    final SwitchCompat switchView = (SwitchCompat) row.findViewById(R.id.notification_switch);
                    switchView.setVisibility(View.VISIBLE);
                    switchView.setTag(tag);

                    if (tag.enabled) {
                        switchView.setChecked(true);
                    } else {
                        switchView.setChecked(false);
                    }
                    switchList.add(switchView);

                    switchView.setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (BetterC2DMManager.HAS_OPTED_IN) {
                                        // The enable-all switch sends a request covering every
                                        // tag; other switches update only their own tag.
                                        if (switchView.getTag().equals(enableAll)) {
                                            if (switchView.isChecked()) {
                                                switchView.setChecked(true);

                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            enableAllPush();
                                                        }
                                                    });
                                                }
                                                DLog.v("turning on: " + tag.description);
                                            } else {
                                                switchView.setChecked(false);
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            disableAllPush();
                                                        }
                                                    });
                                                }
                                                DLog.v("turning off: " + tag.description);
                                            }
                                        } else {
                                            if (switchView.isChecked()) {
                                                switchView.setChecked(true);
                                                changeSettingStatus(tag.tag_id, true);
                                                DLog.v("turning on: " + tag.description);
                                            } else {
                                                switchView.setChecked(false);
                                                changeSettingStatus(tag.tag_id, false);
                                                DLog.v("turning off: " + tag.description);
                                            }
                                        }
                                    }
                                }
                            });
                    break;
                case HEADER:
                    row = getHeaderRow(asr);
                    continue;
                default:
                    continue;
            }
            listFrame.addView(row);
        }
    }

    /**
     * Plain setting row showing only the row header as its label.
     */
    private View getEnableSettingRow(ApplicationSettingsRow asr) {
        final View row = inflater.inflate(R.layout.lfp_enable_setting, null);
        TextView text = (TextView) row.findViewById(R.id.setting_label);
        text.setText(asr.header);
        return row;
    }

    /**
     * Group header row showing both the row header and its description.
     */
    private View getEnableSettingHeaderRow(ApplicationSettingsRow asr) {
        final View row = inflater.inflate(R.layout.lfp_enable_setting_header, null);
        TextView title = (TextView) row.findViewById(R.id.setting_label);
        TextView description = (TextView) row.findViewById(R.id.setting_description);
        title.setText(asr.header);
        description.setText(asr.description);
        Log.d("TAG_CHECK", "getEnableSettingHeaderRow() called with: row title= [" + asr.header + "], description [" + asr.description + "]");
        return row;
    }

    private View getHeaderRow(ApplicationSettingsRow asr) {
        final View row = inflater.inflate(R.layout.settings_item_header_row, null);
        TextView text = (TextView) row.findViewById(R.id.table_header_row_text);
        text.setText(asr.header);
        Log.d("TAG_CHECK", "getHeaderRow() called with: row header = [" + asr.header + "]");
        return row;
    }


    /**
     * Marks a request as pending and opts in through changeNotificationStatus, which passes this
     * fragment as listener.
     */
    private void enableNotifications() {

        pending = true;
        changeNotificationStatus(true);
    }

    /**
     * Linear search by tag_id, compared case-sensitively. When no switch matches it returns a new
     * switch that is attached to no view, so callers can call setChecked on the result without a
     * null check and the call changes nothing on screen.
     */
    private SwitchCompat switchForId(ArrayList<SwitchCompat> s_list, String tagName) {

        for (SwitchCompat s : s_list) {
            if (((NotificationTag) s.getTag()).tag_id.equals(tagName)) {
                return s;
            }
        }
        return new SwitchCompat(mContext);
    }

    /**
     * Sends false for every tag in tag_data in one request and sets both flags.
     */
    private void disableNotifications() {
        pending = true;
        disabling = true;
        String[] tags = new String[tag_data.size()];
        boolean[] updates = new boolean[tag_data.size()];
        for (int i = 0; i < tag_data.size(); i++) {
            tags[i] = tag_data.get(i).tag_id;
            updates[i] = false;
        }
        changeSettingStatus(tags, updates);
    }

    /**
     * Changes the general notification status - whether users are opted in or not.
     */
    private void changeNotificationStatus(boolean status) {
        DLog.v("BELRAVEL C2DM Settings", "Calling optIn in changeNotificationStatus");
        BetterC2DMManager.optIn(status, this);
    }

    /**
     * Registers an update to the setting of a single tag.
     */
    private void changeSettingStatus(final String tag, boolean opt_in) {
        DLog.v("BELRAVEL C2DM Settings", "Changing settings for one tag " + tag);
        postShowSpinner();
        trackNotificationChangeEvent(tag, opt_in);
        BetterC2DMManager.updateSetting(tag, opt_in, this);
    }

    /**
     * Bulk variant: tags and updates are parallel arrays, so updates[i] is the new state for
     * tags[i]. Unlike the single-tag path it posts no tracking event.
     */
    private void changeSettingStatus(final String[] tags, final boolean[] updates) {
        DLog.v("BELRAVEL C2DM Settings", "Changing settings for multiple tags");
        postShowSpinner();

        BetterC2DMManager.updateSetting(tags, updates, this);
    }

    private void trackNotificationChangeEvent(final String tag, boolean opt_in) {
        DLog.v("HockeyApp", "Logging Interaction Event Notification Change for " + tag + opt_in);

        // For example, tag "X" with opt_in true posts an event named Notification_Activation with
        // "X" as its second value.
        String eventName = opt_in ? "Notification_Activation" : "Notification_Deactivation";

        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(eventName, tag));
    }



    /**
     * Sends false for every tag in tag_data and unchecks every matching switch at once, without
     * waiting for the server's reply.
     */
    private void disableAllPush() {
        String[] tags = new String[tag_data.size()];
        boolean[] updates = new boolean[tag_data.size()];
        for (int i = 0; i < tag_data.size(); i++) {
            NotificationTag notificationTag = tag_data.get(i);
            tags[i] = notificationTag.tag_id;
            updates[i] = false;
            SwitchCompat s = switchForId(switchList, notificationTag.tag_id);
            if (s != null) {
                s.setChecked(false);
            }
            DLog.v("BELRAVEL C2DM Settings", "Submitting change request for all tags: ");
        }

        changeSettingStatus(tags, updates);
    }

    /**
     * Mirror of disableAllPush: sends true for every tag and checks every matching switch.
     */
    private void enableAllPush() {
        String[] tags = new String[tag_data.size()];
        boolean[] updates = new boolean[tag_data.size()];
        for (int i = 0; i < tag_data.size(); i++) {
            NotificationTag notificationTag = tag_data.get(i);
            tags[i] = notificationTag.tag_id;
            updates[i] = true;
            SwitchCompat s = switchForId(switchList, notificationTag.tag_id);
            if (s != null) {
                s.setChecked(true);
            }
            DLog.v("BELRAVEL C2DM Settings", "Submitting change request for all tags: ");
        }

        changeSettingStatus(tags, updates);
    }

    /**
     * Sends the full tag list, setting true for the group's own tag and for any tag whose
     * group_tag matches, both compared case-insensitively; other tags resend their current enabled
     * value. For group "A" with tags A, A1 (group A) and B (disabled), updates is true, true,
     * false.
     */
    private void enableGroupNotifications(String id) {
        String[] tags = new String[tag_data.size()];
        boolean[] updates = new boolean[tag_data.size()];
        for (int i = 0; i < tag_data.size(); i++) {
            NotificationTag notificationTag = tag_data.get(i);
            tags[i] = notificationTag.tag_id;
            if (notificationTag.tag_id.equalsIgnoreCase(id) || notificationTag.group_tag.equalsIgnoreCase(id)) {
                updates[i] = true;
                SwitchCompat s = switchForId(switchList, notificationTag.tag_id);
                if (s != null) {
                    s.setChecked(true);
                }
            } else {
                updates[i] = notificationTag.enabled;
            }

            DLog.v("BELRAVEL C2DM Settings", "Submitting change request for all tags: ");
        }
        changeSettingStatus(tags, updates);
    }

    /**
     * Same as enableGroupNotifications, but the group's tags and its member tags are set to false.
     */
    private void disableGroupNotifications(String id) {
        String[] tags = new String[tag_data.size()];
        boolean[] updates = new boolean[tag_data.size()];
        for (int i = 0; i < tag_data.size(); i++) {
            NotificationTag notificationTag = tag_data.get(i);
            tags[i] = notificationTag.tag_id;
            if (notificationTag.tag_id.equalsIgnoreCase(id) || notificationTag.group_tag.equalsIgnoreCase(id)) {
                updates[i] = false;
                SwitchCompat s = switchForId(switchList, notificationTag.tag_id);
                if (s != null) {
                    s.setChecked(false);
                }
            } else {
                updates[i] = notificationTag.enabled;
            }
            DLog.v("BELRAVEL C2DM Settings", "Submitting change request for all tags: ");
        }

        changeSettingStatus(tags, updates);
    }

    /**
     * Applies each tag's enabled_by_default to both the request and its switch. Tags without a row
     * get the detached switch from switchForId, so setChecked is safe for them.
     */
    private void setDefaultTags() {
        String[] tags = new String[tag_data.size()];
        boolean[] updates = new boolean[tag_data.size()];
        for (int i = 0; i < tag_data.size(); i++) {
            NotificationTag notificationTag = tag_data.get(i);
            tags[i] = notificationTag.tag_id;
            updates[i] = notificationTag.enabled_by_default;
            SwitchCompat s = switchForId(switchList, notificationTag.tag_id);
            s.setChecked(notificationTag.enabled_by_default);

        }

        DLog.v("BELRAVEL C2DM Settings", "Submitting change request for default tags: ");
        // Logs each tag id next to the value it will be sent.
        for (int i = 0; i < tags.length; i++) {
            DLog.v("tags[" + i + "] = " + tags[i]);
            DLog.v("values[" + i + "] = " + updates[i]);
        }
        changeSettingStatus(tags, updates);
    }

    @Override
    public void onSettingsUpdateSuccess() {
        postHideSpinner();
    }

    @Override
    public void onSettingsUpdateError() {
        postHideSpinner();
    }

    @Override
    public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {

    }

    @Override
    public void onRegistrationError(BetterC2DMManager.C2DMCode code) {

    }

    /**
     * The preferences editor is fetched before the dialog opens so that both button handlers can
     * record the acknowledgement. The flag is cleared before HAS_ACKED is checked, so a user who
     * has already acknowledged also ends the popup for the rest of the process.
     */
    private void initNotifications() {

        final Activity activity = getActivity();

        final SharedPreferences.Editor editor =
                getActivity().getSharedPreferences("C2DM Preferences File Name", Activity.MODE_PRIVATE).edit();
        showNotificationPopup = false;
        if (!BetterC2DMManager.HAS_ACKED) {
            // Not cancelable, so the user has to pick one of the two buttons.
            pushDialog = new AlertDialog.Builder(activity)
                    .setTitle(getResources().getString(R.string.push_notification_dialog_title))
                    .setMessage(getResources().getString(R.string.push_app_name) + " " + getResources().getString(R.string.push_notifications_dialog_message))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.push_notifications_enable), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            postShowSpinner();
                            // The acknowledgement is committed and HAS_ACKED is set before opting
                            // in, so the dialog is not offered again even if registration fails.
                            editor.putBoolean("Pref Has Acked", true);
                            editor.commit();
                            BetterC2DMManager.HAS_ACKED = true;
                            // Uses its own listener rather than this fragment, so defaults are
                            // applied only after a successful registration.
                            BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {
                                @Override
                                public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
                                    DLog.v("Notification registrion success.");
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On the UI thread, so runOnUiThread inside
                                                // setDefaultTags and postHideSpinner runs at once:
                                                // the spinner is shown for the bulk request and then
                                                // hidden straight after it.
                                                setDefaultTags();
                                                postHideSpinner();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onRegistrationError(BetterC2DMManager.C2DMCode code) {
                                    DLog.v("Failed to register for notifications. Code: " + code);
                                    postHideSpinner();
                                }

                                @Override
                                public void onSettingsUpdateSuccess() {

                                }

                                @Override
                                public void onSettingsUpdateError() {

                                }
                            });

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.push_notifications_disable), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            editor.putBoolean("Pref Has Acked", true);
                            editor.commit();
                            BetterC2DMManager.HAS_ACKED = true;
                            // Declining skips the switch list and advances the flow to the
                            // favourite-player step.
                            if (mOnboardingFlow != null) {
                                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.FAV_PLAYER_LANDING);
                            }
                        }
                    })
                    .create();
            pushDialog.show();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still open when the view goes away is dismissed so it does not outlive the
        // view.
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        // Sets the bound view fields to null, which is why the spinner methods check them for
        // null.
        unbinder.unbind();
    }

    @OnClick(R.id.continue_button)
    public void continueButton(View view) {
        if (mOnboardingFlow != null) {
            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.FAV_PLAYER_LANDING);
        }
    }

    public void showSpinner() {
        showLoadingSpinner();
    }

    /**
     * Does nothing when the views are unbound, which happens after onDestroyView.
     */
    public void hideSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    /**
     * Can be called from any thread; it does nothing when the fragment has no activity, as after
     * detach.
     */
    public void postShowSpinner() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSpinner();
                }
            });
        }
    }

    /**
     * Like postShowSpinner, it is skipped when there is no activity; the spinner state then goes
     * with the view.
     */
    public void postHideSpinner() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideSpinner();
                }
            });
        }
    }

    /**
     * Shows the spinner frame and starts the animation only while both views are bound.
     */
    protected void showLoadingSpinner() {

        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }


}
