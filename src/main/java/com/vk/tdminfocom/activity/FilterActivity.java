/*
 * Narrows a location filter through four autocomplete fields, for country, state, district and
 * city, whose choices load one level at a time. The chosen IDs live in the static fields
 * App.CountryID, StateID, DistrictsID and CityID. Those IDs build each request URL, are used to
 * match each reply, and stay set after this screen closes. getCountry runs on create; picking a
 * country sets CountryID, clears the lower levels and calls getState, and picking a state or
 * district does the same one level down. Every reply goes to one callback, which tells them apart
 * by comparing the url with the endpoint plus the current ID.
 */
package com.vk.tdminfocom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.MyAutoCompleteTextView;
import com.vk.tdminfocom.model.City;
import com.vk.tdminfocom.model.Country;
import com.vk.tdminfocom.model.Districts;
import com.vk.tdminfocom.model.State;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity {
    public FilterActivity instance;
    public TextView submit, claer;
    public MyAutoCompleteTextView ac_country, ac_state, ac_distict, ac_city;
    /**
     * Each name list holds the dropdown labels in the same order as the matching model list below,
     * so an index into one list is valid in the other.
     */
    List<String> strCountry = new ArrayList<>();
    List<String> strState = new ArrayList<>();
    List<String> strDistricts = new ArrayList<>();
    List<String> strCity = new ArrayList<>();
    ArrayList<String> removedImageID = new ArrayList<>();
    List<Country> country = new ArrayList<>();
    List<State> state = new ArrayList<>();
    List<Districts> districts = new ArrayList<>();
    List<City> city = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        instance = this;

        submit = findViewById(R.id.submit);
        claer = findViewById(R.id.claer);
        ac_country = findViewById(R.id.ac_country);
        ac_state = findViewById(R.id.ac_state);
        ac_distict = findViewById(R.id.ac_district);
        ac_city = findViewById(R.id.ac_city);

        // Only the country list loads at start; each lower level loads after its parent is picked.
        getCountry();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks are written to App as they happen, so submit only needs to close the
                // screen.
                onBackPressed();
            }
        });

        claer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear empties all four IDs before closing, which leaves no location selected.
                App.CountryID = "";
                App.DistrictsID = "";
                App.StateID = "";
                App.CityID = "";
                onBackPressed();

            }
        });


    }
    /*
    getCountry,getState,getDistricts,getcity
     */
    public void getCountry() {
        // Each loader appends the parent's current ID to its endpoint. For example, with CountryID
        // "5", getState requests Services.STATE + "5", and the callback compares the returned url
        // with that same string.
        new NetworkCall(instance, Services.COUNTRY, true, multiPartRequest);
    }

    public void getState() {
        new NetworkCall(instance, Services.STATE + App.CountryID, true, multiPartRequest);
    }

    public void getDistricts() {
        new NetworkCall(instance, Services.DISTRICTS + App.StateID, true, multiPartRequest);
    }

    public void getCity() {
        new NetworkCall(instance, Services.CITY + App.DistrictsID, true, multiPartRequest);
    }
    /*
    MultiPart Request
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String url, String result) {
            try {
                if (url.equalsIgnoreCase(Services.COUNTRY)) {
                    JSONObject obj = new JSONObject(result);
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        JsonParserUniversal jParser = new JsonParserUniversal();
                        // The country list is appended to without clearing; getCountry is called
                        // only from onCreate, so it fills once.
                        JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("CountryList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Country country = (Country) jParser.parseJson(jsonArray.getJSONObject(i), new Country());
                            FilterActivity.this.country.add(country);
                        }
                        setCountry();
                    }
                }
                if (url.equalsIgnoreCase(Services.STATE + App.CountryID)) {
                    JSONObject obj = new JSONObject(result);
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        JsonParserUniversal jParser = new JsonParserUniversal();
                        JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("StateList");
                        // Cleared before refilling so states from a previously chosen country do
                        // not stay in the list.
                        FilterActivity.this.state.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            State state = (State) jParser.parseJson(jsonArray.getJSONObject(i), new State());
                            FilterActivity.this.state.add(state);
                        }
                        setState();
                    }
                }
                if (url.equalsIgnoreCase(Services.DISTRICTS + App.StateID)) {
                    JSONObject obj = new JSONObject(result);
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        JsonParserUniversal jParser = new JsonParserUniversal();
                        JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("StateList");
                        // District and city replies are read from the same "StateList" key as the
                        // state reply, then cleared and refilled like the state list.
                        FilterActivity.this.districts.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Districts districts = (Districts) jParser.parseJson(jsonArray.getJSONObject(i), new Districts());
                            FilterActivity.this.districts.add(districts);
                        }
                        setDistrict();
                    }
                }
                if (url.equalsIgnoreCase(Services.CITY + App.DistrictsID)) {
                    JSONObject obj = new JSONObject(result);
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        JsonParserUniversal jParser = new JsonParserUniversal();
                        JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("StateList");
                        FilterActivity.this.city.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            City city = (City) jParser.parseJson(jsonArray.getJSONObject(i), new City());
                            FilterActivity.this.city.add(city);
                        }
                        setCity();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /*
    Set Data Country ,State ,District,city
     */
    public void setCountry() {
        // Rebuilds the name list and a new adapter from the parsed countries. A threshold of 3
        // means suggestions appear only after three characters are typed.
        strCountry.clear();
        for (Country adr : country) {
            strCountry.add(adr.getCountryName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strCountry);
        ac_country.setThreshold(3);
        ac_country.setAdapter(adapter);
        ac_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position refers to the filtered dropdown, so the chosen text is
                // looked up in the full strCountry to get the matching index into country. For
                // example, typing "Ind" may show one row at position 0 whose index in strCountry
                // is 40. If two names are equal, indexOf returns the first one.
                int pos = strCountry.indexOf(ac_country.getText().toString());
                App.CountryID = country.get(pos).getCountryID();
                // The chosen Country object is stored as the view's tag alongside its ID in App.
                ac_country.setTag(country.get(pos));
                // Picking a country clears the state, district and city picked under the last one
                // and fetches its states.
                App.StateID = "";
                App.DistrictsID = "";
                App.CityID = "";
                ac_state.setText("");
                ac_distict.setText("");
                ac_city.setText("");
                getState();

            }
        });
    }

    /**
     * Same steps as setCountry for states. Picking a state sets StateID, clears district and city,
     * and loads the districts.
     */
    public void setState() {
        strState.clear();
        for (State adr : state) {
            strState.add(adr.getStateName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strState);
        ac_state.setThreshold(3);
        ac_state.setAdapter(adapter);
        ac_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = strState.indexOf(ac_state.getText().toString());
                App.StateID = state.get(pos).getStateID();
                ac_state.setTag(state.get(pos));
                App.DistrictsID = "";
                App.CityID = "";
                ac_distict.setText("");
                ac_city.setText("");
                getDistricts();
            }
        });
    }

    /**
     * Same steps for districts. Picking one sets DistrictsID, clears the city, and loads the
     * cities.
     */
    public void setDistrict() {
        strDistricts.clear();
        for (Districts adr : districts) {
            strDistricts.add(adr.getDistrictsName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strDistricts);
        ac_distict.setThreshold(3);
        ac_distict.setAdapter(adapter);
        ac_distict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = strDistricts.indexOf(ac_distict.getText().toString());
                App.DistrictsID = districts.get(pos).getDistrictsID();
                ac_distict.setTag(districts.get(pos));
                App.CityID = "";
                ac_city.setText("");
                getCity();
            }
        });
    }

    /**
     * City is the last level: picking one sets CityID and loads nothing further.
     */
    public void setCity() {
        strCity.clear();
        for (City adr : city) {
            strCity.add(adr.getCityName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strCity);
        ac_city.setThreshold(3);
        ac_city.setAdapter(adapter);
        ac_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index comes from the full strCountry-style name list, as in setCountry,
                // because the click position refers to the filtered rows.
                int pos = strCity.indexOf(ac_city.getText().toString());
                App.CityID = city.get(pos).getCityID();
                ac_city.setTag(city.get(pos));
            }
        });
    }
}
