/*
 * Shows the onboarding country picker. It loads countries from a bundled raw XML resource,
 * preselects and scrolls to the default country from the terms-and-conditions config, and filters
 * the list as the user types. When a country is picked, the adapter calls back into
 * onCountrySelect, which logs the choice to the App Center and Firebase tracking buses, stores it
 * on the account profile and ends onboarding. The skip link ends onboarding without storing a
 * country. The host activity must implement both LFPOnboardingFlow and OnboardingSpinnerActions,
 * because onAttach casts it to each.
 */
package com.belravel.lfp.accounts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.accounts.adapters.CountryAdapter;
import com.belravel.lfp.accounts.data.Countries;
import com.belravel.lfp.accounts.data.Country;
import com.belravel.lfp.accounts.listener.CountrySelect;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/**
 * The fragment is its own CountrySelect listener, so the adapter built in onCreateView reports row
 * taps straight to onCountrySelect.
 */
public class CountrySelectionFragment extends YinzSupportFragment implements CountrySelect {

    TextInputEditText searchText;
    RecyclerView countryListRecyclerView;
    CountryAdapter adapter;
    TextView skip;
    /**
     * Captured in onAttach and used for the layout manager, the adapter and the raw resource, so
     * views can only be built after attach.
     */
    private Context mContext;
    /**
     * Set in onAttach and nulled in onDetach, so calls through it are valid only while the
     * fragment is attached.
     */
    private LFPOnboardingFlow mOnboardingFlow;

    private OnboardingSpinnerActions spinnerActions;
    /**
     * Parsed list kept after populateViews; its countries list is the same object handed to the
     * adapter.
     */
    Countries countriesObj;

    public static Fragment newInstance() {
        return new CountrySelectionFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement the flow interface, this cast throws
        // ClassCastException.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        spinnerActions = (OnboardingSpinnerActions) getActivity();
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.avet_country_selection, container, false);
        searchText = (TextInputEditText) view.findViewById(R.id.avet_search_country_text_input);
        countryListRecyclerView = view.findViewById(R.id.avet_search_country_recyclerview);
        skip = view.findViewById(R.id.skip);
        skip.setVisibility(View.VISIBLE);
        countryListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Starts with an empty list; populateViews fills it once the raw data is parsed.
        adapter = new CountryAdapter(new ArrayList<>(), mContext, this);

        countryListRecyclerView.setAdapter(adapter);
        // skipping country selection
        skip.setOnClickListener(v -> mOnboardingFlow.completeOnboarding());

        // Refilters on every edit using the whole current text rather than the changed range, so
        // only afterTextChanged has a body.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(searchText.getText().toString());
            }
        });

        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        // Runs last so the adapter and recycler view already exist when the data and scroll
        // position are applied.
        populateViews();

        return view;
    }

    @Override
    protected void populateViews() {

        // The bundled XML is parsed again on each call, so the list is rebuilt on every
        // onCreateView.
        countriesObj = new Countries(NodeFactory.nodeFromRawXmlResource(mContext, R.raw.countries));
        String config_country = TermsConditionsConfigSingleton.INSTANCE.getConfig().getDefaultCountry();
        Log.d("Country_select", "populateViews() called country ["+config_country+"]");
        // A negative position means the configured default was not found. For example, position 3
        // marks the fourth country selected, hands it to the adapter and scrolls to it, while -1
        // leaves nothing selected and skips the scroll.
        int position = countriesObj.getCountryPosition(config_country);
        if(position > -1) {
            countriesObj.countries.get(position).setSelected(true);
        }
        // The position is passed even when negative, and the list already carries the selected
        // flag set just above.
        adapter.updateData(countriesObj.countries, position);

        if(position > -1){
            countryListRecyclerView.getLayoutManager().scrollToPosition(position);
        }

    }

    /**
     * Builds a deferred download: nothing is sent until something subscribes, and the blocking
     * execute call then runs on the subscribing thread. A successful response body is parsed by
     * Gson into Countries; any other status closes the response and emits null.
     */
    private Observable<Countries> getCountriesObservable() {
       return Observable.fromCallable(() -> {
            Request request = new Request.Builder()

                    .url("https://cdn.example/common/countries.json")
                    .build();
            Response response;
            response = OkConnectionFactory.getOkHttpClient().newCall(request)
                    .execute();

            if (response.isSuccessful()) {
                return new Gson().fromJson(response.body().string(), Countries.class);
            }
            response.close();
            return null;
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment drops its reference to the activity; onResume and
        // onCountrySelect rely on onAttach having set it again.
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this step every time the screen returns to the foreground, not only on first
        // show.
        mOnboardingFlow.setState(LFPOnboardingState.SELECT_COUNTRY);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SELECT_COUNTRY";
    }

    /**
     * Called by the adapter when a row is chosen. Both tracking events are posted before the
     * profile update, the country id serves as the event label, and onboarding then ends.
     */
    @Override
    public void onCountrySelect(Country country) {
        /* Track information */
        trackInteractionForFirebase("Registrar_Pais", country.mCountryId);
        trackInteractionEvent("Registrar_Pais", country.mCountryId);

        BelravelAccountManager.updateDSPProfileCountry(country.mCountryId);
        mOnboardingFlow.completeOnboarding();
    }

    /**
     * Posts to the App Center bus without the isInitialized check that trackScreenViewForAppCenter
     * applies.
     */
    private void trackInteractionEvent(final String action, final String country) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action, country));
    }

    private void trackInteractionForFirebase(final String action, final String country) {
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion", action, country));
    }

    /**
     * The screen view is posted only when the matching tracking manager reports it is initialized;
     * otherwise no event is sent.
     */
    public void trackScreenViewForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Registro_Pais"));
        }
    }

    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Registro_Pais", "RegistroLogin"));
        }
    }
}
