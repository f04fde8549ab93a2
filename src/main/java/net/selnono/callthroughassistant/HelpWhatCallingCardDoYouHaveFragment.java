/*
 * Calling-card branch of the help flow. The user types the name of the card they have, and the
 * name must not be empty. On submit it is saved under "help_present_calling_card", and a bundled
 * HTML guide from the app assets opens in HTMLwithHelpButtonFragment. The text is read into a
 * field on each click and validated before anything is stored or any navigation happens.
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
import android.widget.EditText;

import net.selnono.callthroughassistant.tools.AppUtils;

public class HelpWhatCallingCardDoYouHaveFragment extends Fragment implements CallAware {
	
	private EditText presentCallingCardInput;
	private String presentCallingCard;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, android.os.Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);

		final View rootView = inflater.inflate(R.layout.fragment_help_what_calling_card_do_you_have, null);
		
		try {
			 presentCallingCardInput = ((EditText)rootView.findViewById(R.id.editPresentCallingCard));
			 
			 rootView.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// Clears the error from an earlier attempt, so it disappears once
							// valid text is submitted.
							presentCallingCardInput.setError(null);
							
							presentCallingCard = presentCallingCardInput.getText().toString();
							
							boolean cancel = false;
							View focusView = null;
							
							// TextUtils.isEmpty rejects only zero-length text. A value of spaces
							// alone passes and is stored as typed.
							if (TextUtils.isEmpty(presentCallingCard)) {
								presentCallingCardInput.setError(getString(R.string.error_field_required));
								focusView = presentCallingCardInput;
								cancel = true;
							}

							if (cancel) {
								// Moves the cursor to the invalid field and leaves preferences and
								// navigation untouched.
								focusView.requestFocus();
							} else {
								
								SharedPreferences sharedPrefs = MainPreferenceActivity.getPrefs(getActivity());
								SharedPreferences.Editor editor = sharedPrefs.edit();
								editor.putString("help_present_calling_card", presentCallingCard);
								editor.commit();
				    		 	
								HTMLwithHelpButtonFragment fragment = new HTMLwithHelpButtonFragment();
				    		 	
								Bundle args = new Bundle();
								args.putString("url", "file:///android_asset/" + getResources().getString(R.string.howtoaccessnumber_file));
								fragment.setArguments(args);
				    		 	
								FragmentManager fm = getFragmentManager();
								FragmentTransaction transaction = fm.beginTransaction();
								transaction.replace(container.getId(), fragment);
								// With the back-stack entry, Back returns to this form with the
								// typed text.
								transaction.addToBackStack(null);
								transaction.commit();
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
