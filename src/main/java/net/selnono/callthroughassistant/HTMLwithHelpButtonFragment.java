/*
 * Inflates a layout that holds a WebView and a contact button. It loads the page named by the
 * "url" argument into the WebView and makes the button open a chooser for the feedback intent that
 * FeedbackIntentFactory builds. The help flow's last steps open this screen with a bundled HTML
 * guide. An exception during setup or during a click is only logged through AppUtils, so the
 * screen never crashes but may show up partly wired.
 */
package net.selnono.callthroughassistant;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.FeedbackIntentFactory;

public class HTMLwithHelpButtonFragment extends Fragment implements CallAware {
	
	private WebView webView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.fragment_help_html_with_help_button, null);
		
		try {
			 webView = (WebView) rootView.findViewById(R.id.webview);
    		 String url = getArguments().getString("url","");
    		 webView.loadUrl(url);
    		 
    		 rootView.findViewById(R.id.button_contact).setOnClickListener(new View.OnClickListener() {
    				@Override
					public void onClick(View view) {
    					try {
    						Intent selectorIntent = FeedbackIntentFactory.createFeedbackIntent(getActivity());
    						// Wrapping the intent in a chooser lets the user pick the handling app
    						// each time. Any exception from building or starting it is logged and
    						// the screen stays as it is.
    						startActivity(Intent.createChooser(selectorIntent, "Send mail..."));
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
