package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.bus.events.LfpMenuItemAnalyticsEvents;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.lfp.alc.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A YinzActivity with the app's navigation menu: when the bottom navigation bar is enabled the
 * menu's first entries show as tabs (the rest behind a More tab), and choosing an entry opens its
 * link through INTENT_RESOLVER.
 */
public abstract class YinzMenuActivity extends YinzActivity {

    /** Whether the app runs its onboarding; handed to the onboarding config at start-up. */
    public static boolean ONBOARDING_ENABLED = true;

    /** Extra holding the menu link an activity was opened from (read by GET_YCURL). */
    public static final String EXTRA_MENU_YCURL = "yinz menu activity extra ycurl";

    /** Bus of the menu's analytics events (menu shown, entry chosen). */
    public static final String MENU_TRACKING_BUS = "LFP_MENU_TRACKING_BUS";
    static final String MENU_TRIGGER = "menu";
    static final String MENU_TRIGGER_MORE = "more";

    /** Tabs shown before the rest of the menu goes behind the More tab. */
    public static int MAX_BOTTOM_TABS = 5;

    public interface IntentResolver {
        Intent intentForEntryNoAnalytics(YinzMenuActivity activity, NavigationSideMenuEntry entry);
    }

    public interface YCUrlGetter {
        String getYCUrlforIntent(Intent intent);
    }

    /**
     * Turns a menu entry into the Intent that opens it (through the app's link resolver); null when
     * the entry has no link or no screen handles it.
     */
    public static IntentResolver INTENT_RESOLVER = new IntentResolver() {
        @Override
        public Intent intentForEntryNoAnalytics(YinzMenuActivity activity, NavigationSideMenuEntry entry) {
            if (entry == null || TextUtils.isEmpty(entry.url)) {
                return null;
            }
            Intent intent = YCUrlResolver.get().intentForUrl(entry.url, activity, URLResolver.LaunchType.DO_NOT_LAUNCH);
            if (intent != null) {
                intent.putExtra(EXTRA_MENU_YCURL, entry.url);
            }
            return intent;
        }
    };

    /** The menu link an activity was opened with, or null. */
    public static YCUrlGetter GET_YCURL = new YCUrlGetter() {
        @Override
        public String getYCUrlforIntent(Intent intent) {
            return intent == null ? null : intent.getStringExtra(EXTRA_MENU_YCURL);
        }
    };

    static {
        if (YinzBottomTabBar.RESOURCE_ID_TAB_LAYOUT == 0) {
            YinzBottomTabBar.RESOURCE_ID_TAB_LAYOUT = R.layout.yinz_bottom_tab;
            YinzBottomTabBar.RESOURCE_ID_ICON = R.id.yinz_bottom_tab_icon;
            YinzBottomTabBar.RESOURCE_ID_LABEL = R.id.yinz_bottom_tab_label;
            YinzBottomTabBar.RESOURCE_ID_ICON_COLOR = R.color.yinz_bottom_tab_selected;
            YinzBottomTabBar.RESOURCE_ID_LABEL_COLOR = R.color.yinz_bottom_tab_selected;
            YinzBottomTabBar.RESOURCE_ID_ICON_MORE = R.drawable.yinz_tab_more;
            YinzBottomTabBar.RESOURCE_ID_ICON_MORE_TEXT = R.string.yinz_tab_more;
        }
    }

    protected YinzBottomTabBar bottomTabBar;
    protected List<NavigationSideMenuEntry> menuEntries = new ArrayList<>();
    private Subscription menuSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomTabBar = findViewById(R.id.yinz_bottom_tab_bar);
        if (ExpandableNavigationMenu.enableBottomNavBar && bottomTabBar != null) {
            menuSubscription = ExpandableNavigationMenu.loadEntries(this).subscribe(new Action1<List<NavigationSideMenuEntry>>() {
                @Override
                public void call(List<NavigationSideMenuEntry> entries) {
                    showBottomTabs(entries);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    DLog.e("Menu not loaded", throwable);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (menuSubscription != null) {
            menuSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showBottomTabs(final List<NavigationSideMenuEntry> entries) {
        menuEntries = new ArrayList<>(entries);
        boolean showMore = entries.size() > MAX_BOTTOM_TABS;
        final List<NavigationSideMenuEntry> tabs = showMore ? entries.subList(0, MAX_BOTTOM_TABS - 1) : entries;
        final List<NavigationSideMenuEntry> rest = showMore ? entries.subList(MAX_BOTTOM_TABS - 1, entries.size()) : new ArrayList<NavigationSideMenuEntry>();
        bottomTabBar.setOnMoreButtonClickedListener(new YinzBottomTabBar.BottomTabListener() {
            @Override
            public void moreTabClicked() {
                showMoreMenu(rest);
            }
        });
        bottomTabBar.setTabs(this, tabs, showMore);
        bottomTabBar.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showMoreMenu(final List<NavigationSideMenuEntry> entries) {
        RxBus.getNamedInstance(MENU_TRACKING_BUS).post(new LfpMenuItemAnalyticsEvents(String.valueOf(getTitle()), null, MENU_TRIGGER_MORE, false));
        String[] titles = new String[entries.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = entries.get(i).title;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.yinz_tab_more)
                .setItems(titles, (dialog, which) -> {
                    NavigationSideMenuEntry entry = entries.get(which);
                    // an entry with sub-entries expands to them
                    if (entry.has_children && entry.childEntries != null && !entry.childEntries.isEmpty()) {
                        showMoreMenu(entry.childEntries);
                    } else {
                        navigationItemClicked(entry);
                    }
                })
                .show();
    }

    /** Opens the entry's link; an entry without one does nothing. */
    public void navigationItemClicked(NavigationSideMenuEntry entry) {
        Intent intent = INTENT_RESOLVER.intentForEntryNoAnalytics(this, entry);
        if (intent == null) {
            DLog.v("Menu", "No link for menu entry " + (entry == null ? null : entry.title));
            return;
        }
        RxBus.getNamedInstance(MENU_TRACKING_BUS).post(new LfpMenuItemAnalyticsEvents(String.valueOf(getTitle()), entry.title, MENU_TRIGGER, true));
        Activity root = NavigationManager.getRootActivity();
        if (root != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(root.getClass().getName())) {
            // The root screen is brought back rather than opened again on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            DLog.e("No activity for menu entry " + entry.url, e);
        }
    }
}
