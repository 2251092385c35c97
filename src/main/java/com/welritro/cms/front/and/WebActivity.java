package com.welritro.cms.front.and;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ea.gamestore.R;

/**
 * Shows the page named by the intent's data in a WebView, with back, forward and reload buttons.
 */
public class WebActivity extends android.support.v7.app.AppCompatActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_webpage);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view, so the back and forward buttons walk its history.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebProgressClient(this));
		findViewById(R.id.web_buttons).setOnClickListener(new WebButtonsClickListener(this));
		findViewById(R.id.web_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.web_forward).setOnClickListener(new ForwardClickListener(this));
		findViewById(R.id.web_reload).setOnClickListener(new ReloadClickListener(this));
		webView.loadUrl(getIntent().getDataString());
	}
}
