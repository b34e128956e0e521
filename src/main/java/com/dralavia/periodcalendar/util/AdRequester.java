/*
 * Sends device and usage details to an ad server and returns the reply text, or "" when anything
 * fails. postRequest first reads the server URL from ServerConfigPrefs, using a string resource
 * when none is stored. It then collects screen size, version code and the number of stored
 * periods. buildRequestBody adds locale, time-zone offset and SDK level to these and builds the
 * form body that postRequest posts. The reply is read only on HTTP 200, and the call blocks the
 * calling thread for up to the 10-second timeouts.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdRequester
{

	private Context context;
	/**
	 * Short JSON keys, used by position: buildRequestBody pairs each index with a fixed value, so
	 * reordering this array changes which value goes under which key.
	 */
	private String paramKeys[];
	
	public AdRequester(Context context){
    	this.context = context;
    	paramKeys = new String[8];
    	paramKeys[0] = "loc";
    	paramKeys[1] = "tzo";
    	paramKeys[2] = "lan";
    	paramKeys[3] = "suc";
    	paramKeys[4] = "ron";
    	paramKeys[5] = "ven";
    	paramKeys[6] = "pve";
    	paramKeys[7] = "apm";
	}

	/**
	 * Returns "version=1&data=" followed by the JSON text as is, with no URL encoding.
	 */
	private String buildRequestBody(int successDays, String screenSize, int versionCode){
	   	JSONObject obj = new JSONObject();
	   	try
	    {
	   		obj.put(paramKeys[0], Locale.getDefault().getCountry());
			// Pattern "Z" gives the offset as a sign and four digits. The sign becomes a letter,
			// so "+0530" is sent as "p0530" and "-0300" as "n0300". This keeps '+' out of the
			// unencoded form body, where it would decode as a space.
			SimpleDateFormat hourFormat = new SimpleDateFormat("Z", Locale.ENGLISH);
			String timeZone = hourFormat.format(System.currentTimeMillis());
			if(timeZone.startsWith("-")) {
				timeZone = timeZone.replace("-", "n");
			} else if(timeZone.startsWith("+")) {
				timeZone = timeZone.replace("+", "p");
			}
	   		obj.put(paramKeys[1], timeZone);
	   		obj.put(paramKeys[2], Locale.getDefault().getLanguage());
	   		obj.put(paramKeys[3], successDays);
	   		obj.put(paramKeys[4], screenSize);
	   		obj.put(paramKeys[5], versionCode);
	   		obj.put(paramKeys[6], Build.VERSION.SDK_INT);
	   		obj.put(paramKeys[7], "periodcalendar");
	    }
	   	catch(JSONException e)
	    {
	    	// A failed put is only logged; the keys already added are still sent.
	    	e.printStackTrace();
	    }
	   	String json = obj.toString();
	   	
	   	StringBuffer sb = new StringBuffer();
		sb.append("version=1");
		sb.append("&data="+json);
	    return sb.toString();
	}

	public final String postRequest(){
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStreamReader in = null;
		String result = "";
	    try
	    {
	    	// A stored "ad_server_url" preference takes precedence over the resource default.
	    	String url = ServerConfigPrefs.getPrefs(context).getString("ad_server_url", context.getString(R.string.ad_server_url));
	    	conn = (HttpURLConnection) new URL(url).openConnection();
	    	conn.setDoOutput(true);
	    	conn.setDoInput(true);
	    	conn.setConnectTimeout(1000*10);
	    	conn.setReadTimeout(1000*10);
	    	conn.setRequestMethod("POST");
	    	conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
	    	conn.setRequestProperty("Charset", "utf-8");
	    	
		    DisplayMetrics dm = context.getResources().getDisplayMetrics();
		    int screenWith = dm.widthPixels;
		    int screenHeight = dm.heightPixels;
		    String screenSize = screenWith+"X"+screenHeight;
		    
			// If the package lookup throws, the request is skipped and the catch below returns "".
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	    	
		      //设置参数
		    int successDays = AppSettings.periods.size();
		    String request_body = buildRequestBody(successDays, screenSize, versionCode);
		    if(request_body != null)
		    {
		    	out = conn.getOutputStream();
		    	out.write(request_body.getBytes());
		    	
				// getResponseCode completes the exchange; a non-200 status leaves result as "".
				if(200 == conn.getResponseCode()) 
				{
					in = new InputStreamReader(conn.getInputStream());
					
					char []c = new char[1024];
					int n = 0;
					StringBuffer sb = new StringBuffer();
					while((n = in.read(c)) != -1)
					{
						sb.append(c, 0, n);
					}
					
					result = sb.toString();
				}
		    }
	     
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    catch(Error e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	    	// Close failures are caught on their own, so they cannot change the returned value.
	    	try
	    	{
	    		if(out != null)
	    		{
	    			out.flush();
	    			out.close();	    				 
	    		}
	    		if ( in != null )
	    		in.close();
	    		if(conn != null)
	    		conn.disconnect();
	    	}
	    	catch(IOException e)
	    	{
	    		e.printStackTrace();
	    	}
	    }
	    return result;
	}


}
