/*
 * Payment branch of the help flow. The user ticks either of two payment checkboxes and may type
 * another system. On submit, every chosen entry goes into a set that is saved under
 * "help_what_payment_system_do_you_prefer", and a bundled HTML guide opens in
 * HTMLwithHelpButtonFragment. Unlike the other steps, nothing is required: an empty set is saved
 * and navigation still happens. Any exception during setup or submit is only logged.
 */
package net.selnono.callthroughassistant;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import net.selnono.callthroughassistant.tools.AppUtils;

import java.util.HashSet;
import java.util.Set;

public class HelpWhatPaymentSystemDoYouPreferFragment extends Fragment implements CallAware{
	
	private CheckBox visaOrMastercardBox;
	private CheckBox paypalBox;
	private EditText anotherPaymentSystemInput;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		
		final View rootView = inflater.inflate(R.layout.fragment_help_what_payment_system_do_you_prefer, null);
		
		try {
			visaOrMastercardBox = ((CheckBox)rootView.findViewById(R.id.visa_or_mastercard));
			paypalBox = ((CheckBox)rootView.findViewById(R.id.paypal));
			anotherPaymentSystemInput = ((EditText)rootView.findViewById(R.id.editAnotherPaymentSystem));
			
			rootView.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							visaOrMastercardBox.setError(null);
							paypalBox.setError(null);
							anotherPaymentSystemInput.setError(null);
	
							// A set drops duplicates, so typed text equal to a checkbox label adds
							// nothing new. For example, ticking one box and typing a third name
							// saves a two-entry set. Ticking nothing and leaving the field empty
							// saves an empty set.
							Set<String> registeredPaymentSystems = new HashSet<String>();
							
							if ( visaOrMastercardBox.isChecked() == true){
								// The checkbox's label string is saved rather than a fixed key, so
								// the stored value follows the resource text.
								registeredPaymentSystems.add(getString(R.string.visa_or_mastercard));
							}
							if ( paypalBox.isChecked() == true){
								registeredPaymentSystems.add(getString(R.string.paypal));
							}
							// The typed text is added only when it is not empty, and it is stored
							// as entered, without trimming.
							if (TextUtils.isEmpty(anotherPaymentSystemInput.getText().toString()) ==  false ){
								registeredPaymentSystems.add(anotherPaymentSystemInput.getText().toString());
							}
							
							SharedPreferences sharedPrefs = MainPreferenceActivity.getPrefs(getActivity());
							SharedPreferences.Editor editor = sharedPrefs.edit();
							// putStringSet replaces any set stored earlier under this key, so
							// picks from a previous visit are not merged in.
							editor.putStringSet("help_what_payment_system_do_you_prefer", registeredPaymentSystems);
							editor.commit();
							
							HTMLwithHelpButtonFragment fragment = new HTMLwithHelpButtonFragment();
		    		 	
							Bundle args = new Bundle();
							// Same asset-URL pattern as the calling-card branch, but it points to
							// a different guide file chosen by its own string resource.
							args.putString("url", "file:///android_asset/" + getResources().getString(R.string.howto_file));
							fragment.setArguments(args);
		    		 	
							FragmentManager fm = getFragmentManager();
							FragmentTransaction transaction = fm.beginTransaction();
							transaction.replace(container.getId(), fragment);
							transaction.addToBackStack(null);
							// With the back-stack entry, Back returns to this form.
							transaction.commit();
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
