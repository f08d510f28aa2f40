/*
 * Connects inflated layout roots to their binding classes for 21 layouts. getDataBinder turns a
 * layout resource id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root
 * view's tag against the one string expected for that layout, and constructs the matching binding
 * class. getLayoutId runs the reverse direction, from tag string to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString names the variable ids declared in BR, and
 * collectDependencies adds one further mapper from the androidx base adapters library. All tables
 * are static and filled once when their class loads, and the layout table, the tag table and the
 * switch must stay in step.
 */
package com.belravel.nba.mobileapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.databinding.ActivityOnboardingBindingImpl;
import com.belravel.nba.mobileapp.databinding.BasicPlayerHeaderViewBindingImpl;
import com.belravel.nba.mobileapp.databinding.BasicPlayerViewBindingImpl;
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingPageBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpClubFragmentTocSetupBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpConsentsLandingFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpFavoritePlayerBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpFluzoConsentsFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpFragmentFavPlayerListBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpNotificationSettingsRowBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpOnboardingActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpOnboardingNotificationsFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpProfilingConsentsFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpSubscriptionCenterActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.ManOfTheMatchBindingImpl;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBindingImpl;
import com.belravel.nba.mobileapp.databinding.OnboardingFavPlayerActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.PushMediaActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.SubscriptionCenterConsentItemBindingImpl;
import com.belravel.nba.mobileapp.databinding.TermsConditionsActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.TocConsentItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 21 without gaps. Starting at 1 keeps them apart from 0, which
   * SparseIntArray.get returns for a key never put, so the > 0 test in getDataBinder separates
   * known layouts from unknown ones.
   */
  private static final int LAYOUT_ACTIVITYONBOARDING = 1;

  private static final int LAYOUT_BASICPLAYERHEADERVIEW = 2;

  private static final int LAYOUT_BASICPLAYERVIEW = 3;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGE = 4;

  private static final int LAYOUT_LFPCLUBFRAGMENTTOCSETUP = 5;

  private static final int LAYOUT_LFPCONSENTSLANDINGFRAGMENT = 6;

  private static final int LAYOUT_LFPFAVORITEPLAYER = 7;

  private static final int LAYOUT_LFPFLUZOCONSENTSFRAGMENT = 8;

  private static final int LAYOUT_LFPFRAGMENTFAVPLAYERLIST = 9;

  private static final int LAYOUT_LFPNOTIFICATIONSETTINGSROW = 10;

  private static final int LAYOUT_LFPONBOARDINGACTIVITY = 11;

  private static final int LAYOUT_LFPONBOARDINGNOTIFICATIONSFRAGMENT = 12;

  private static final int LAYOUT_LFPPROFILINGCONSENTSFRAGMENT = 13;

  private static final int LAYOUT_LFPSUBSCRIPTIONCENTERACTIVITY = 14;

  private static final int LAYOUT_MANOFTHEMATCH = 15;

  private static final int LAYOUT_MEDIACAROUSELCARD = 16;

  private static final int LAYOUT_ONBOARDINGFAVPLAYERACTIVITY = 17;

  private static final int LAYOUT_PUSHMEDIAACTIVITY = 18;

  private static final int LAYOUT_SUBSCRIPTIONCENTERCONSENTITEM = 19;

  private static final int LAYOUT_TERMSCONDITIONSACTIVITY = 20;

  /**
   * The largest local id equals the number of layouts, 21, which is also the initial capacity
   * given to both layout tables.
   */
  private static final int LAYOUT_TOCCONSENTITEM = 21;

  /**
   * Keyed by R.layout resource id and valued by local id; getDataBinder switches on the local
   * value, so every case label is one of the constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Adding a layout needs four matching edits: a LAYOUT_ constant, a put here, a case in the
    // single-view getDataBinder and a tag entry in InnerLayoutIdLookup. A layout missing from this
    // table makes getDataBinder return null for it, even when the other three exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.basic_player_header_view, LAYOUT_BASICPLAYERHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.basic_player_view, LAYOUT_BASICPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.fragment_onboarding_page, LAYOUT_FRAGMENTONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_club_fragment_toc_setup, LAYOUT_LFPCLUBFRAGMENTTOCSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_consents_landing_fragment, LAYOUT_LFPCONSENTSLANDINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_favorite_player, LAYOUT_LFPFAVORITEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_fluzo_consents_fragment, LAYOUT_LFPFLUZOCONSENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_fragment_fav_player_list, LAYOUT_LFPFRAGMENTFAVPLAYERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_notification_settings_row, LAYOUT_LFPNOTIFICATIONSETTINGSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_onboarding_activity, LAYOUT_LFPONBOARDINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_onboarding_notifications_fragment, LAYOUT_LFPONBOARDINGNOTIFICATIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_profiling_consents_fragment, LAYOUT_LFPPROFILINGCONSENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.lfp_subscription_center_activity, LAYOUT_LFPSUBSCRIPTIONCENTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.man_of_the_match, LAYOUT_MANOFTHEMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.media_carousel_card, LAYOUT_MEDIACAROUSELCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.onboarding_fav_player_activity, LAYOUT_ONBOARDINGFAVPLAYERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.push_media_activity, LAYOUT_PUSHMEDIAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.subscription_center_consent_item, LAYOUT_SUBSCRIPTIONCENTERCONSENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.terms_conditions_activity, LAYOUT_TERMSCONDITIONSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.toc_consent_item, LAYOUT_TOCCONSENTITEM);
  }

  /**
   * Builds the binding for one inflated root view. The result is null when layoutId is not in
   * INTERNAL_LAYOUT_ID_LOOKUP; a known id with a missing or unexpected tag throws instead, so a
   * caller gets either a binding of the right class or a clear failure.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, so a resource id that was not put above falls
    // through to the null return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so unknown layouts never need a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to its expected string, so this
        // is a hard failure rather than a null result.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name wrapped as layout/<name>_0; equals
      // compares against the string literal, so a tag object that is not a String never matches.
      switch(localizedLayoutId) {
        // For example, a view inflated from activity_onboarding has its resource id mapped to 1,
        // lands here, and with tag layout/activity_onboarding_0 gets an
        // ActivityOnboardingBindingImpl built over it.
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          // Every case ends with a throw after its single accepted tag, so no case falls through
          // to the next one or reaches the null return.
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_BASICPLAYERHEADERVIEW: {
          if ("layout/basic_player_header_view_0".equals(tag)) {
            return new BasicPlayerHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_player_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BASICPLAYERVIEW: {
          if ("layout/basic_player_view_0".equals(tag)) {
            return new BasicPlayerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_player_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPAGE: {
          if ("layout/fragment_onboarding_page_0".equals(tag)) {
            return new FragmentOnboardingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPCLUBFRAGMENTTOCSETUP: {
          if ("layout/lfp_club_fragment_toc_setup_0".equals(tag)) {
            return new LfpClubFragmentTocSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_club_fragment_toc_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPCONSENTSLANDINGFRAGMENT: {
          if ("layout/lfp_consents_landing_fragment_0".equals(tag)) {
            return new LfpConsentsLandingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_consents_landing_fragment is invalid. Received: " + tag);
        }
        // Same pattern for local id 7: tag layout/lfp_favorite_player_0 yields
        // LfpFavoritePlayerBindingImpl, and any other tag throws.
        case  LAYOUT_LFPFAVORITEPLAYER: {
          if ("layout/lfp_favorite_player_0".equals(tag)) {
            return new LfpFavoritePlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_favorite_player is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPFLUZOCONSENTSFRAGMENT: {
          if ("layout/lfp_fluzo_consents_fragment_0".equals(tag)) {
            return new LfpFluzoConsentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_fluzo_consents_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPFRAGMENTFAVPLAYERLIST: {
          if ("layout/lfp_fragment_fav_player_list_0".equals(tag)) {
            return new LfpFragmentFavPlayerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_fragment_fav_player_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPNOTIFICATIONSETTINGSROW: {
          if ("layout/lfp_notification_settings_row_0".equals(tag)) {
            return new LfpNotificationSettingsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_notification_settings_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPONBOARDINGACTIVITY: {
          if ("layout/lfp_onboarding_activity_0".equals(tag)) {
            return new LfpOnboardingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_onboarding_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPONBOARDINGNOTIFICATIONSFRAGMENT: {
          if ("layout/lfp_onboarding_notifications_fragment_0".equals(tag)) {
            return new LfpOnboardingNotificationsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_onboarding_notifications_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPPROFILINGCONSENTSFRAGMENT: {
          if ("layout/lfp_profiling_consents_fragment_0".equals(tag)) {
            return new LfpProfilingConsentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_profiling_consents_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPSUBSCRIPTIONCENTERACTIVITY: {
          if ("layout/lfp_subscription_center_activity_0".equals(tag)) {
            return new LfpSubscriptionCenterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_subscription_center_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MANOFTHEMATCH: {
          if ("layout/man_of_the_match_0".equals(tag)) {
            return new ManOfTheMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for man_of_the_match is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIACAROUSELCARD: {
          if ("layout/media_carousel_card_0".equals(tag)) {
            return new MediaCarouselCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_carousel_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGFAVPLAYERACTIVITY: {
          if ("layout/onboarding_fav_player_activity_0".equals(tag)) {
            return new OnboardingFavPlayerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_fav_player_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PUSHMEDIAACTIVITY: {
          if ("layout/push_media_activity_0".equals(tag)) {
            return new PushMediaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for push_media_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONCENTERCONSENTITEM: {
          if ("layout/subscription_center_consent_item_0".equals(tag)) {
            return new SubscriptionCenterConsentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_center_consent_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSCONDITIONSACTIVITY: {
          if ("layout/terms_conditions_activity_0".equals(tag)) {
            return new TermsConditionsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_conditions_activity is invalid. Received: " + tag);
        }
        // Local id 21, the last table entry; a new layout's case goes alongside these with its own
        // tag string.
        case  LAYOUT_TOCCONSENTITEM: {
          if ("layout/toc_consent_item_0".equals(tag)) {
            return new TocConsentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toc_consent_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was not in the table, because every matched case either
    // returns or throws.
    return null;
  }

  /**
   * Variant taking several root views. It returns null for a null or empty array, reads the tag
   * from the first view only, and throws when that tag is missing for a known layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot index an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check every known layout still falls through to
      // the null return; none of the 21 layouts is built through this overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to its R.layout resource id; a null tag and an unknown tag both
   * give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key, which the next line turns into 0; for example
    // layout/toc_consent_item_0 yields R.layout.toc_consent_item, while the same name without the
    // _0 suffix yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a BR variable id, for instance 4 gives player; ids outside 0 to 5 give null
   * because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, holding a fresh instance of the androidx base
   * adapters mapper; nothing else is listed.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR id names in a nested class, so the table is filled by its static initializer on
   * first use by convertBrIdToString rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Keys and names must match the constants in BR; the initial capacity of 7 only sizes the
      // array and leaves room above the six entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "style");
      sKeys.put(3, "page");
      sKeys.put(4, "player");
      sKeys.put(5, "playerData");
    }
  }

  /**
   * Tag-to-resource table for getLayoutId, loaded lazily in the same way as InnerBrLookup. Its
   * keys are the exact tag strings that getDataBinder compares against, so a renamed layout must
   * change both places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // One entry per layout, covering the same 21 layouts as INTERNAL_LAYOUT_ID_LOOKUP but keyed
      // the other way round, from tag string to resource id.
      sKeys.put("layout/activity_onboarding_0", com.belravel.nba.mobileapp.R.layout.activity_onboarding);
      sKeys.put("layout/basic_player_header_view_0", com.belravel.nba.mobileapp.R.layout.basic_player_header_view);
      sKeys.put("layout/basic_player_view_0", com.belravel.nba.mobileapp.R.layout.basic_player_view);
      sKeys.put("layout/fragment_onboarding_page_0", com.belravel.nba.mobileapp.R.layout.fragment_onboarding_page);
      sKeys.put("layout/lfp_club_fragment_toc_setup_0", com.belravel.nba.mobileapp.R.layout.lfp_club_fragment_toc_setup);
      sKeys.put("layout/lfp_consents_landing_fragment_0", com.belravel.nba.mobileapp.R.layout.lfp_consents_landing_fragment);
      sKeys.put("layout/lfp_favorite_player_0", com.belravel.nba.mobileapp.R.layout.lfp_favorite_player);
      sKeys.put("layout/lfp_fluzo_consents_fragment_0", com.belravel.nba.mobileapp.R.layout.lfp_fluzo_consents_fragment);
      sKeys.put("layout/lfp_fragment_fav_player_list_0", com.belravel.nba.mobileapp.R.layout.lfp_fragment_fav_player_list);
      sKeys.put("layout/lfp_notification_settings_row_0", com.belravel.nba.mobileapp.R.layout.lfp_notification_settings_row);
      sKeys.put("layout/lfp_onboarding_activity_0", com.belravel.nba.mobileapp.R.layout.lfp_onboarding_activity);
      sKeys.put("layout/lfp_onboarding_notifications_fragment_0", com.belravel.nba.mobileapp.R.layout.lfp_onboarding_notifications_fragment);
      sKeys.put("layout/lfp_profiling_consents_fragment_0", com.belravel.nba.mobileapp.R.layout.lfp_profiling_consents_fragment);
      sKeys.put("layout/lfp_subscription_center_activity_0", com.belravel.nba.mobileapp.R.layout.lfp_subscription_center_activity);
      sKeys.put("layout/man_of_the_match_0", com.belravel.nba.mobileapp.R.layout.man_of_the_match);
      sKeys.put("layout/media_carousel_card_0", com.belravel.nba.mobileapp.R.layout.media_carousel_card);
      sKeys.put("layout/onboarding_fav_player_activity_0", com.belravel.nba.mobileapp.R.layout.onboarding_fav_player_activity);
      sKeys.put("layout/push_media_activity_0", com.belravel.nba.mobileapp.R.layout.push_media_activity);
      sKeys.put("layout/subscription_center_consent_item_0", com.belravel.nba.mobileapp.R.layout.subscription_center_consent_item);
      sKeys.put("layout/terms_conditions_activity_0", com.belravel.nba.mobileapp.R.layout.terms_conditions_activity);
      sKeys.put("layout/toc_consent_item_0", com.belravel.nba.mobileapp.R.layout.toc_consent_item);
    }
  }
}
