/*
 * First step of the help flow. Three radio buttons ask whether the user has a calling card.
 * Tapping any of them stores that button's text under "help_have_you_a_calling_card" and replaces
 * the container's content with HelpCallDirectionFragment, which later branches on the stored text.
 * One shared listener serves all three buttons.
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
import android.widget.RadioButton;

import net.selnono.callthroughassistant.tools.AppUtils;

public class HelpFragment extends Fragment implements CallAware{
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		
		final View rootView = inflater.inflate(R.layout.fragment_help_have_you_a_calling_card, null);
		
		try {
			View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// The clicked view is cast to RadioButton, so this listener may only
							// be attached to radio buttons. The visible label, not an id, is what
							// gets saved, and the next step matches it against string resources.
							RadioButton haveClickedButton = (RadioButton) view;
							
							SharedPreferences sharedPrefs = MainPreferenceActivity.getPrefs(getActivity());
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("help_have_you_a_calling_card", haveClickedButton.getText().toString());
							// Synchronous commit, so the answer is on disk before the next step
							// reads it.
							editor.commit();
							
							FragmentManager fm = getFragmentManager();
							FragmentTransaction transaction = fm.beginTransaction();
							transaction.replace(container.getId(), new HelpCallDirectionFragment());
							// With the back-stack entry, Back returns to this question.
							transaction.addToBackStack(null);
							transaction.commit();
						}catch(Exception ex){
							AppUtils.logError(getActivity(), ex);
						}
					}
			  };
			  
			  RadioButton radioButtonHaveCallingCard = (RadioButton)rootView.findViewById(R.id.radioButtonHaveCallingCard);
			  radioButtonHaveCallingCard.setOnClickListener(listener);

			  RadioButton radioButtonNoHaveCallingCard = (RadioButton)rootView.findViewById(R.id.radioButtonNoHaveCallingCard);
			  radioButtonNoHaveCallingCard.setOnClickListener(listener);
			  
			  RadioButton radioButtonWhatIsACallingCard = (RadioButton)rootView.findViewById(R.id.radioButtonWhatIsACallingCard);
			  radioButtonWhatIsACallingCard.setOnClickListener(listener);
		}catch(Exception ex){
			AppUtils.logError(getActivity(), ex);
		}
		
		return rootView;
	}
}
