/*
 * Fills a horizontal LinearLayout with one tab view per menu entry, plus an optional More tab, and
 * rebuilds all of them on each setTabs call. Layout, view and colour resource ids come from static
 * fields, which must be set before setTabs runs. A tab is highlighted when it matches the screen
 * the activity was opened for. The match is on the YC URL if the launch intent carries one, and on
 * the target activity class name if it does not. Tapping a tab hands its entry to the activity;
 * tapping More calls the listener registered with setOnMoreButtonClickedListener.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.List;

public class YinzBottomTabBar extends LinearLayout {

    private BottomTabListener mListener;

    /**
     * Shared by every instance; each stays 0 until assigned, and inflate or findViewById with 0
     * finds no resource.
     */
    public static int RESOURCE_ID_TAB_LAYOUT, RESOURCE_ID_ICON, RESOURCE_ID_LABEL, RESOURCE_ID_ICON_COLOR, RESOURCE_ID_LABEL_COLOR, RESOURCE_ID_ICON_MORE, RESOURCE_ID_ICON_MORE_TEXT;

    public YinzBottomTabBar(Context context) {
        super(context);
    }

    public YinzBottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YinzBottomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabs(final YinzMenuActivity activity, List<NavigationSideMenuEntry> tabs, boolean bShowMoreTab) {
        // Clears earlier tabs, so calling setTabs again replaces the tabs instead of adding to
        // them.
        removeAllViews();

        Intent intent = activity.getIntent();
        String currentYCUrl = YinzMenuActivity.GET_YCURL.getYCUrlforIntent(intent);

        // An intent with no component gives "", which no target class name equals, so class-name
        // highlighting never fires.
        String path = intent.getComponent() == null ? "" : intent.getComponent().getClassName();

        for (final NavigationSideMenuEntry tabEntry : tabs) {
            View tabLayout = inflate(activity, RESOURCE_ID_TAB_LAYOUT, null);
            // Weight 1 on every tab splits the width evenly; four entries plus More give each tab
            // one fifth.
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            tabLayout.setLayoutParams(params);

            ImageView tabIcon = tabLayout.findViewById(RESOURCE_ID_ICON);
            TextView tabLabel = tabLayout.findViewById(RESOURCE_ID_LABEL);

            String title = tabEntry.title;
            String iconUrl = tabEntry.icon_uri;

            // With no icon URL, the icon keeps whatever the inflated layout shows.
            if (!TextUtils.isEmpty(iconUrl)) {
                Picasso.get().load(iconUrl).into(tabIcon);
            }

            tabLabel.setText(title);
            final Intent targetIntent = YinzMenuActivity.INTENT_RESOLVER.intentForEntryNoAnalytics(activity, tabEntry);
            // Tabs whose entry resolves to no intent, or to one without a component, are never
            // highlighted, even in YC-URL mode.
            if (targetIntent != null && targetIntent.getComponent() != null) {
                final String targetPath = targetIntent.getComponent().getClassName();

                // In class-name mode, every tab whose target is the same activity class gets
                // highlighted, so more than one tab can light up.
                if (currentYCUrl == null) {
                    if (targetPath.equals(path)) {
                        tabLabel.setTextColor(ContextCompat.getColor(activity, RESOURCE_ID_LABEL_COLOR));
                        tabIcon.setColorFilter(ContextCompat.getColor(activity, RESOURCE_ID_ICON_COLOR));
                    }
                } else {
                    if (currentYCUrl.equals(tabEntry.url)) {
                        tabLabel.setTextColor(ContextCompat.getColor(activity, RESOURCE_ID_LABEL_COLOR));
                        tabIcon.setColorFilter(ContextCompat.getColor(activity, RESOURCE_ID_ICON_COLOR));
                    }
                }
            }

            tabLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.navigationItemClicked(tabEntry);
                }
            });

            addView(tabLayout);
        }

        if (bShowMoreTab) {
            View tabLayout = inflate(activity, RESOURCE_ID_TAB_LAYOUT, null);
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            tabLayout.setLayoutParams(params);

            ImageView tabIcon = tabLayout.findViewById(RESOURCE_ID_ICON);
            TextView tabLabel = tabLayout.findViewById(RESOURCE_ID_LABEL);
            // Picasso's int overload loads a drawable resource, and setText(int) below reads a
            // string resource.
            Picasso.get().load(RESOURCE_ID_ICON_MORE).into(tabIcon);
            tabLabel.setText(RESOURCE_ID_ICON_MORE_TEXT);

            tabLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener must be registered before More is tapped; if it is still null,
                    // this call throws NullPointerException.
                    mListener.moreTabClicked();
                }
            });

            addView(tabLayout);
        }
    }

    public void setOnMoreButtonClickedListener(BottomTabListener listener) {
        mListener = listener;
    }

    public interface BottomTabListener {
        void moreTabClicked();
    }
}
