/*
 * Second step of the help flow. The user picks a source and a destination country from
 * autocomplete lists and ticks how the call is reached. On submit, both country codes and the
 * three access flags are stored in the shared preferences. The step then reads the calling-card
 * answer that HelpFragment stored and replaces the container's content with one of three screens:
 * the calling-card question, the payment-system question, or an external page about calling cards.
 * The chosen countries live in two fields. The dropdown listeners write them and the submit
 * handler checks them.
 */
package net.selnono.callthroughassistant;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.searchable.country.Country;
import net.selnono.callthroughassistant.tools.searchable.country.CountryAdapter;
import net.selnono.callthroughassistant.tools.searchable.country.CountryRepository;

public class HelpCallDirectionFragment extends Fragment implements CallAware{
	
	private AutoCompleteTextView fromCountryView;
	/**
	 * Starts as the default country and is replaced only by a dropdown pick. Typing text alone
	 * does not change it, so the stored country can differ from what the field shows.
	 */
	private Country selectedFromCountry;
	
	private AutoCompleteTextView toCountryView;
	/**
	 * Starts null, so submit is refused until a destination is picked from the dropdown.
	 */
	private Country selectedToCountry;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		
		final View rootView = inflater.inflate(R.layout.fragment_help_call_direction, null);
		
		try {
			 fromCountryView = (AutoCompleteTextView)rootView.findViewById(R.id.from_country);
			 fromCountryView.setAdapter(new CountryAdapter(getActivity()));
			 // Suggestions appear from the first typed character.
			 fromCountryView.setThreshold(1);
			  
			 // Preselects the default country that CallInterceptor reports. If findByCode yields
			 // null, toString on the next line throws, and the outer catch skips the rest of the
			 // setup, including the submit listener.
			 selectedFromCountry = CountryRepository.findByCode(CallInterceptor.getDefaultCountry(getActivity()));
			 fromCountryView.setText(selectedFromCountry.toString());
			 // The selected and clicked listeners both write the same field, so either way of
			 // choosing from the dropdown counts. The item is read from the view's own adapter at
			 // the given position.
			 fromCountryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				    @Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						selectedFromCountry = (Country)fromCountryView.getAdapter().getItem(position);
				    }
				    @Override
					public void onNothingSelected(AdapterView<?> parentView) {
				    	// Clearing the choice makes the next submit fail validation for the source
				    	// field.
				    	selectedFromCountry = null;
				    }
			 });
				  
			 fromCountryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 	  @Override
			 	  public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
			 		 selectedFromCountry = (Country)fromCountryView.getAdapter().getItem(position);
			 	  }
			 });
			  
			 // Set up like the source field, except that no country is preselected.
			 toCountryView = (AutoCompleteTextView)rootView.findViewById(R.id.to_country);
		  	 toCountryView.setAdapter(new CountryAdapter(getActivity()));
		  	 toCountryView.setThreshold(1);
		  	  
		  	 toCountryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		  	    @Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		  	    	selectedToCountry = (Country)toCountryView.getAdapter().getItem(position);
		  	    }
		  	    @Override
				public void onNothingSelected(AdapterView<?> parentView) {
		  	    	selectedToCountry = null;
		  	    }
		  	 });
		  	  
		  	 toCountryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  		  @Override
		  		  public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		  			  selectedToCountry = (Country)toCountryView.getAdapter().getItem(position);
		  		  }
		  	 });
		  	  
			  rootView.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
								// Errors from an earlier attempt are cleared first, so only the
								// current problems show.
								toCountryView.setError(null);
								fromCountryView.setError(null);
	
								boolean cancel = false;
								View focusView = null;
	
								if (selectedToCountry == null) {
									toCountryView.setError(getString(R.string.error_field_required));
									focusView = toCountryView;
									cancel = true;
								}
	
								// This check runs after the destination check. When both countries
								// are missing, both fields show an error but focus lands on the
								// source field.
								if (selectedFromCountry == null) {
									fromCountryView.setError(getString(R.string.error_field_required));
									focusView = fromCountryView;
									cancel = true;
								}
	
								if (cancel) {
									focusView.requestFocus();
								} else {
										
									// commit writes synchronously, so the codes and flags are
									// stored before navigation begins.
									SharedPreferences sharedPrefs = MainPreferenceActivity.getPrefs(getActivity());
									SharedPreferences.Editor editor = sharedPrefs.edit();
									editor.putString("help_from_country", selectedFromCountry.code);
									editor.putString("help_to_country", selectedToCountry.code);
									
									CheckBox accessViaAccessNumberBox = (CheckBox) rootView.findViewById(R.id.via_access_number);
									boolean accessViaAccessNumber = accessViaAccessNumberBox.isChecked();
									editor.putBoolean("help_call_via_access_number", accessViaAccessNumber);
									
									CheckBox accessViaWifiBox = (CheckBox) rootView.findViewById(R.id.via_wifi);
									boolean accessViaWifi = accessViaWifiBox.isChecked();
									editor.putBoolean("help_call_via_wifi", accessViaWifi);
									
									CheckBox accessViaMobileInternetBox = (CheckBox) rootView.findViewById(R.id.via_mobil_internet);
									boolean accessViaMobileInternet = accessViaMobileInternetBox.isChecked();
									editor.putBoolean("help_call_via_mobil_internet", accessViaMobileInternet);
									
									editor.commit();
									
									// HelpFragment saves the text of the tapped radio button, so
									// these comparisons work only when that text equals the yes,
									// no or what-is string resources. If the answer matches none
									// of them, the choices are still saved but the screen does not
									// change.
									String haveYouACallingCard = sharedPrefs.getString("help_have_you_a_calling_card", "");
									
									if (getResources().getString(R.string.yes).equals(haveYouACallingCard)){
										FragmentManager fm = getFragmentManager();
										FragmentTransaction transaction = fm.beginTransaction();
										// The new screen replaces the content of the container
										// that hosts this fragment, and the back-stack entry lets
										// Back return to this step. The other two branches follow
										// the same pattern.
										transaction.replace(container.getId(), new HelpWhatCallingCardDoYouHaveFragment());
										transaction.addToBackStack(null);
										transaction.commit();
									}else if (getResources().getString(R.string.no).equals(haveYouACallingCard)){
										FragmentManager fm = getFragmentManager();
										FragmentTransaction transaction = fm.beginTransaction();
										transaction.replace(container.getId(), new HelpWhatPaymentSystemDoYouPreferFragment());
										transaction.addToBackStack(null);
										transaction.commit();
									}else if (getResources().getString(R.string.what_is_a_calling_card).equals(haveYouACallingCard)){
										// Only this branch starts StatisticUploadService, and it
										// does so before navigating.
										StatisticUploadService.startUpload(getActivity());
										
										HTMLFragment fragment = new HTMLFragment();
							    		 	
										Bundle args = new Bundle();
										// An external page, loaded in HTMLFragment's WebView.
										args.putString("url", "http://en.wikipedia.org/wiki/Telephone_card");
										fragment.setArguments(args);
										
							    		 	
										FragmentManager fm = getFragmentManager();
										FragmentTransaction transaction = fm.beginTransaction();
										transaction.replace(container.getId(), fragment);
										transaction.addToBackStack(null);
										transaction.commit();
									}
								}
						}catch(Exception ex){
							AppUtils.logError(getActivity(), ex);
						}
					}
			  });
		}catch(Exception ex){
			AppUtils.logError(getActivity(), ex);
		}
		return rootView;
	}
}
