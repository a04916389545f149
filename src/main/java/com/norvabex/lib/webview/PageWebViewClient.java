/*
 * Shows the owner's progress bar when a page starts loading, hides it when loading finishes, and
 * intercepts navigation. URLs starting with Parameter.cmdUrl are treated as commands from the page
 * and answered by running JavaScript in the owner. Store, intent, messaging, mail and phone URLs
 * are handed to other apps through ACTION_VIEW intents. Returning true stops the WebView from
 * loading a URL itself; returning false lets it load the URL normally.
 */
package com.norvabex.lib.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alteto.unit.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.Unity;

import java.util.Vector;

/**
 * 顯示進度 WebViewClient 
 */
final class PageWebViewClient extends WebViewClient {

	final ProgressWebView owner;
	
	PageWebViewClient(ProgressWebView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		owner.progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		boolean ret = false;
		try
		{
			if (url.startsWith(Parameter.cmdUrl))
			{
				// Element 0 of the split command names the method, and the remaining elements are
				// package names. For two packages where checkPrograme reports only the first as
				// present, the loop builds Y,N, adding a comma after every entry except the last.
				String cmd = url.substring(Parameter.cmdUrl.length(), url.length());
				Vector params = Unity.splitString(cmd, "|");

				String method=(String)params.elementAt(0);

				if (method.equals("isHasApp"))
				{
					String hasApp="";
					for (int i=1; i<params.size(); i++)
					{
						String packageName = (String)params.elementAt(i);
						boolean has = HodoDevice.checkPrograme(owner.context, packageName);
						if (has)
							hasApp+="Y";
						else
							hasApp+="N";

						if ( i != params.size()-1 )
							hasApp +=",";
					}
					owner.loadUrl("javascript:hodo.isHasAppCallBackHandler('"+hasApp+"');");
				}

				// Every command URL is consumed, including one with an unknown method, so it is
				// never loaded as a page.
				return true;
			}

			else if( url.startsWith("http://play.google") ){
				String subUrl = url.split("\\?id=")[1];
				String newUrl = "market://details?id="+subUrl;
				ret = true;
				Intent share = new Intent(Intent.ACTION_VIEW);
				share.setData(Uri.parse(newUrl));
				owner.context.startActivity(share);
				return true;
			}
			// intent:// links for LINE, SMS, Xiaomi market and phone
			else if( url.startsWith("intent") ){
				String [] allParam = url.split("\\;");
				for( String param : allParam ){
					if( param.equals("package=jp.naver.line.android") ){
						String contentData = allParam[0].replace("intent://", "").replace("#Intent", "");
						String newLine ="http://line.naver.jp/R/msg/text/?"+contentData;
						Intent lineIntent = new Intent(Intent.ACTION_VIEW);
						lineIntent.setData(Uri.parse(newLine));
						ret = true;
						owner.context.startActivity(lineIntent);
						return true;
					}else if( param.equals("package=com.android.mms") ){
						String phoneNumber="";
						for( String fixParam : allParam ){
							if( fixParam.startsWith("data=sms://") ){
								String fixPhoneNumber = fixParam.replace("data=sms://", "+");
								phoneNumber = fixPhoneNumber;
							}
						}
						String contentData = allParam[0].replace("intent://", "").replace("#Intent", "");
						String smsURL = "sms:"+phoneNumber+contentData;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(smsURL));
						owner.context.startActivity(i);
						return true;
					}else if( param.equals("package=com.xiaomi.market") ){
						String contentData = allParam[0].replace("intent://", "").replace("#Intent", "");
						String xiaomiURL = "market://"+contentData;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(xiaomiURL));
						owner.context.startActivity(i);
						return true;
					}else if( param.equals("package=com.android.telephony") ){
						String contentData = allParam[0].replace("intent://", "").replace("#Intent", "");
						String telURL = "tel:"+contentData;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(telURL));
						owner.context.startActivity(i);
						return true;
					}
				}
				// Intent URLs whose package matches none of the cases above are still consumed, so
				// the WebView never tries to load them.
				ret = true;
			}
			else if( url.startsWith("http://line") || url.startsWith("mailto") || url.startsWith("sms") || url.startsWith("tel") || url.startsWith("market")){
				ret = true;
				Intent menu = new Intent(Intent.ACTION_VIEW);
				menu.setData(Uri.parse(url));
				owner.context.startActivity(menu);
				return true;
			}

		}
		catch (Exception ex)
		{
			// Any exception, such as startActivity finding no app to handle the intent, also
			// consumes the URL.
			ret = true;
		}

		// ret is false only when no branch matched, and that is the only case in which the WebView
		// loads the URL itself.
		return ret;
	}
	
}
