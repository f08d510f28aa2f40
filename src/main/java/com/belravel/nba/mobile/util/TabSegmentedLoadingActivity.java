package com.belravel.nba.mobile.util;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.loading.FeedLoader;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A screen of tabs over a pager. When {@link #createsTabsFromWebCall()} is true the tabs come from
 * a web call: the body of {@link #getLoadingUrl()} is parsed into a Node and handed to
 * {@link #loadWithNode(Node)} on the main thread, where the subclass reads its tabs, and then
 * {@link #populate()} sets the pager up at {@link #startingPosition}.
 * The layout of {@link #getLayoutId()} holds a ViewPager (id view_pager) and a TabLayout
 * (id tab_layout); without those ids the first ones in the layout are taken.
 */
public abstract class TabSegmentedLoadingActivity extends YinzActivity {

    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    /** Page shown first once the pager is populated. */
    protected int startingPosition = 0;

    private Subscription loadingSubscription;
    private ViewPager.OnPageChangeListener tabChangeListener;

    protected abstract FragmentStatePagerAdapter getFragmentPagerAdapter();

    /** The feed whose body gives the tabs; read only when the tabs come from a web call. */
    protected String getLoadingUrl() {
        return null;
    }

    protected boolean createsTabsFromWebCall() {
        return false;
    }

    protected int getLayoutId() {
        return R.layout.activity_tab_segmented;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        ViewGroup root = findViewById(android.R.id.content);
        viewPager = findViewById(R.id.view_pager);
        if (viewPager == null) {
            viewPager = findFirst(root, ViewPager.class);
        }
        tabLayout = findViewById(R.id.tab_layout);
        if (tabLayout == null) {
            tabLayout = findFirst(root, TabLayout.class);
        }

        if (createsTabsFromWebCall()) {
            load();
        } else {
            populate();
        }
    }

    /** Fetches the tabs feed off the main thread, then loads and populates on it. */
    protected void load() {
        final String url = getLoadingUrl();
        if (url == null) {
            DLog.v("TabSegmentedLoadingActivity", "no loading url");
            populate();
            return;
        }
        showSpinner();
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
        loadingSubscription = Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                return FeedLoader.parse(FeedLoader.fetch(getApplicationContext(), url, null, null, false), Node.class);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node node) {
                        hideSpinner();
                        if (isFinishing()) {
                            return;
                        }
                        loadWithNode(node);
                        populate();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideSpinner();
                        DLog.e("Tabs not loaded from " + url, throwable);
                    }
                });
    }

    /** Called on the main thread with the parsed feed, before {@link #populate()}. */
    protected void loadWithNode(Node node) {
    }

    /** Puts the subclass's pages into the pager and the tab strip, showing {@link #startingPosition}. */
    protected void populate() {
        if (viewPager == null) {
            return;
        }
        final FragmentStatePagerAdapter adapter = getFragmentPagerAdapter();
        viewPager.setAdapter(adapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        // the current tab's title is the screen's analytics minor name
        if (tabChangeListener != null) {
            viewPager.removeOnPageChangeListener(tabChangeListener);
        }
        tabChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                registerTabChange(String.valueOf(adapter.getPageTitle(position)));
            }
        };
        viewPager.addOnPageChangeListener(tabChangeListener);
        if (startingPosition > 0 && startingPosition < adapter.getCount()) {
            viewPager.setCurrentItem(startingPosition, false);
        }
        if (adapter.getCount() > 0) {
            registerTabChange(String.valueOf(adapter.getPageTitle(viewPager.getCurrentItem())));
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
