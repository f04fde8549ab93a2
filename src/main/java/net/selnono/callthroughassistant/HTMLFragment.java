/*
 * Shows a web page inside the WebView that WebViewFragment creates, loading whatever address
 * arrives under the "url" argument; the help flow uses it to open an external explanation page.
 */
package net.selnono.callthroughassistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewFragment;

import net.selnono.callthroughassistant.tools.AppUtils;

public class HTMLFragment extends WebViewFragment implements CallAware{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		
		WebView webView = getWebView();
		
		try {
			// If no arguments were set, getArguments() returns null and this throws. The catch
			// only logs it, and the fragment still returns an empty WebView.
			String url = this.getArguments().getString("url","");
			webView.loadUrl(url);
		}catch(Exception ex){
			AppUtils.logError(getActivity(), ex);
		}
		
		return webView;
	}

}
