/*
 * Shows a searchable list of countries loaded from a raw XML resource and returns the one the user
 * picks. An optional intent extra names the current selection, which is marked and scrolled to.
 * Typing in the search field filters the adapter. The adapter's CountrySelect callback sends the
 * chosen Country back as an activity result and closes the screen. A separate method builds a
 * deferred Observable that fetches the list over HTTP and parses it from JSON.
 */
package com.belravel.lfp.accounts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.accounts.adapters.CountryAdapter;
import com.belravel.lfp.accounts.data.Countries;
import com.belravel.lfp.accounts.data.Country;
import com.belravel.lfp.accounts.listener.CountrySelect;
import com.belravel.lfp.alc.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

public class CountrySelectionActivity extends YinzMenuActivity implements CountrySelect {

    /**
     * Key of the optional string extra naming the country to preselect; its value is passed to
     * Countries.getCountryPosition.
     */
    public static final String EXTRA_SELECTED_COUNTRY = "DSP User Account activity country selected";

    @BindView(R.id.avet_search_country_text_input)
    TextInputEditText searchText;

    @BindView(R.id.avet_search_country_recyclerview)
    RecyclerView countryListRecyclerView;

    //helper to unbind views
    Unbinder unbinder;

    //Adapters
    CountryAdapter adapter;

    // Country details
    Countries countriesObj;
    /**
     * Stays null when the extra is absent.
     */
    private String selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.avet_country_selection);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_SELECTED_COUNTRY)) {
            selectedCountry = intent.getStringExtra(EXTRA_SELECTED_COUNTRY);
        }

        // bind views
        unbinder = ButterKnife.bind(this);

        // set up recyclerview
        countryListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and receives the full list through updateData once the
        // countries are parsed.
        adapter = new CountryAdapter(new ArrayList<>(), this, this);

        countryListRecyclerView.setAdapter(adapter);
        // The raw XML resource is parsed synchronously during onCreate, before the list is shown.
        countriesObj = new Countries(NodeFactory.nodeFromRawXmlResource(this, R.raw.countries));

        // A negative position means no match, and only then is nothing marked or scrolled to.
        int selectedCountryPosition = countriesObj.getCountryPosition(selectedCountry);
        if (selectedCountryPosition > -1) {
            countriesObj.countries.get(selectedCountryPosition).setSelected(true);
        }
        // updateData receives the position as well, including -1 when there is no selection.
        adapter.updateData(countriesObj.countries, selectedCountryPosition);
        if (selectedCountryPosition > -1) {
            countryListRecyclerView.getLayoutManager().scrollToPosition(selectedCountryPosition);
        }

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit, the whole current text is passed to the adapter's Filter.
                adapter.getFilter().filter(searchText.getText().toString());
            }
        });
    }

    @Override
    protected void populateViews()
    {
        super.populateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Unbind Fields
        unbinder.unbind();
    }

    /**
     * fromCallable defers the work: the blocking OkHttp call runs only when the Observable is
     * subscribed to, on the subscribing thread unless a scheduler is set. A successful response
     * body is parsed by Gson into Countries. Any other status closes the response and emits null.
     */
    private Observable<Countries> getCountriesObservable() {
        return Observable.fromCallable(new Callable<Countries>() {
            @Override
            public Countries call() throws Exception {

                Request request = new Request.Builder()
                        .url("https://assets.example/common/countries.json")
                        .build();

                final Response response = OkConnectionFactory.getOkHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    return gson.fromJson(response.body().string(), Countries.class);
                }
                response.close();
                return null;
            }
        });
    }

    /************************************************
     *          Callback from CountrySelect
     ************************************************/
    @Override
    public void onCountrySelect(Country country) {
        // The chosen Country goes under the "SELECT_COUNTRY" key with result code 3, which a
        // caller reading the result has to match.
        Intent intent = new Intent();
        intent.putExtra("SELECT_COUNTRY", country);
        setResult(3, intent);
        finish();
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SELECT_COUNTRY";
    }
}
