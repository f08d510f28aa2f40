package com.belravel.common.android.ui.menu.side;

import android.content.Context;

import com.belravel.common.android.loading.FeedLoader;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's navigation menu, read from the menu feed (config_base_url + LOADING_PATH_MENU): its
 * top-level Items, kept when they suit this device and Android. The menu shows as the side menu
 * and, when enableBottomNavBar is set, as the bottom tab bar of every menu screen.
 */
public class ExpandableNavigationMenu {

    public static boolean enableBottomNavBar = false;

    private static List<NavigationSideMenuEntry> cachedEntries;

    private ExpandableNavigationMenu() {
    }

    /** Builds the entries of a menu feed; ids are the 1-based positions of the kept entries. */
    public static List<NavigationSideMenuEntry> entriesFromNode(Node menu) {
        List<NavigationSideMenuEntry> entries = new ArrayList<>();
        Node root = menu.hasChildWithName("Items") ? menu.getChildWithName("Items") : menu;
        int i = 1;
        for (Node item : root.getChildrenWithName("Item")) {
            NavigationSideMenuEntry entry = new NavigationSideMenuEntry(item, String.valueOf(i));
            boolean device = BaseConfig.isTABLET ? entry.isTabletEntry() : entry.isMobileEntry();
            if (device && entry.isAndroidEntry()) {
                entries.add(entry);
                i++;
            }
        }
        return entries;
    }

    /** The menu entries, loaded once per process; delivered on the main thread. */
    public static Observable<List<NavigationSideMenuEntry>> loadEntries(Context context) {
        final Context app = context.getApplicationContext();
        synchronized (ExpandableNavigationMenu.class) {
            if (cachedEntries != null) {
                return Observable.just(cachedEntries);
            }
        }
        return Observable.fromCallable(new Callable<List<NavigationSideMenuEntry>>() {
            @Override
            public List<NavigationSideMenuEntry> call() throws Exception {
                String url = app.getString(R.string.config_base_url) + app.getString(R.string.LOADING_PATH_MENU);
                Node menu = FeedLoader.parse(FeedLoader.fetch(app, url, null, null, false), Node.class);
                List<NavigationSideMenuEntry> entries = Collections.unmodifiableList(entriesFromNode(menu));
                synchronized (ExpandableNavigationMenu.class) {
                    cachedEntries = entries;
                }
                return entries;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
