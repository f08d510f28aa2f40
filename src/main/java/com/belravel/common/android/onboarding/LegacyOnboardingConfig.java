package com.belravel.common.android.onboarding;

import android.content.Context;

import com.belravel.common.android.loading.FeedLoader;
import com.belravel.common.android.onboarding.interfaces.OnboardingPageActionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingSettingsChecker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The onboarding pages of the app, read from baseUrl + ONBOARDING_FILE (Page items), with the
 * checker that skips pages whose setting is already given and the factory of the page actions.
 */
public class LegacyOnboardingConfig {

    public static String ONBOARDING_FILE = "onboarding.xml";

    private static LegacyOnboardingConfig instance;

    private final Context context;
    private final boolean enabled;
    private final String baseUrl;
    private final OnboardingSettingsChecker checker;
    private final OnboardingPageActionFactory pageActionFactory;
    private volatile List<OnboardingPage> pages = Collections.emptyList();

    private LegacyOnboardingConfig(Context context, boolean enabled, String baseUrl,
                                   OnboardingSettingsChecker checker, OnboardingPageActionFactory pageActionFactory) {
        this.context = context.getApplicationContext();
        this.enabled = enabled;
        this.baseUrl = baseUrl;
        this.checker = checker;
        this.pageActionFactory = pageActionFactory;
    }

    /** Sets the app's onboarding up and starts loading its pages. */
    public static synchronized LegacyOnboardingConfig init(Context context, boolean enabled, String baseUrl,
                                                           OnboardingSettingsChecker checker,
                                                           OnboardingPageActionFactory pageActionFactory) {
        instance = new LegacyOnboardingConfig(context, enabled, baseUrl, checker, pageActionFactory);
        instance.reload();
        return instance;
    }

    /** The config set up by init, or null before. */
    public static synchronized LegacyOnboardingConfig getInstance() {
        return instance;
    }

    /** Reads the pages again, on a background thread. */
    public void reload() {
        if (!enabled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pages = parse(FeedLoader.parse(FeedLoader.fetch(context, baseUrl + ONBOARDING_FILE, null, null, false), Node.class));
                } catch (Exception e) {
                    DLog.e("Onboarding config not loaded", e);
                }
            }
        }, "onboarding-config").start();
    }

    static List<OnboardingPage> parse(Node root) {
        List<OnboardingPage> list = new ArrayList<>();
        Node holder = root.hasChildWithName("Pages") ? root.getChildWithName("Pages") : root;
        for (Node page : holder.getChildrenWithName("Page")) {
            list.add(new OnboardingPage(page));
        }
        return Collections.unmodifiableList(list);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the onboarding still has a page of this type to show. */
    public boolean hasPage(OnboardingPage.PageActionType type) {
        for (OnboardingPage page : getPages()) {
            if (page.actionType == type) {
                return true;
            }
        }
        return false;
    }

    /** The pages to show: those whose setting the checker does not find given. */
    public List<OnboardingPage> getPages() {
        List<OnboardingPage> shown = new ArrayList<>();
        if (!enabled) {
            return shown;
        }
        for (OnboardingPage page : pages) {
            if (checker == null || !checker.isSettingGranted(page.actionType)) {
                shown.add(page);
            }
        }
        return shown;
    }

    public OnboardingPageActionFactory getPageActionFactory() {
        return pageActionFactory;
    }
}
