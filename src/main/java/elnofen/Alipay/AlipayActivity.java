/*
 * Shows a payment page in a WebView, loading the URL passed in the "url" extra. onCreate stores
 * itself in the static instance, inflates the layout, wires the close button and then loads the
 * page. Links open inside the same view, and the back key walks the WebView history before closing
 * the screen.
 */
package elnofen.Alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import rendaNex.main.R;

public class AlipayActivity extends Activity implements View.OnClickListener{
	private WebView webview;
	private String url;
	private Button close;
	static AlipayActivity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Set first so that onClick can finish this screen through the static reference.
		instance = this;
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		
		setContentView(R.layout.alipay_webview);
		close = (Button)findViewById(R.id.back_game);
		close.setOnClickListener(this);
		
		initWebview();
	}
	/**
	 * init webview 
	 */
	private void initWebview(){
		webview = (WebView)findViewById(R.id.web_view_alipay);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.setWebViewClient(new AlipayWebViewClient());
		webview.loadUrl(url);
	}
	/**
	 * 在当前webview中打开链接
	 */
	private class AlipayWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	/**
	 * 重写onKeyDown事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; other keys return false and are not passed on to
		// super.onKeyDown.
		boolean flag= false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			}
			else{
				finish();
			}
			flag = true;
		}
		return flag;
	}
	/**
	 * 关闭webview窗口
	 */
	@Override
	public void onClick(View v) {
		if (v == close) {
			// Finishes the most recently created AlipayActivity, because each onCreate overwrites
			// instance.
			instance.finish();
		}
	}
}
