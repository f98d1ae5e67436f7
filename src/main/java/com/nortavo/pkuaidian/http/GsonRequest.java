/*
 * Volley request that can send form parameters and reads each reply as a JSON envelope. Only a
 * reply whose "code" is "0" is converted by Gson into a T. Any other code, or a body that is not
 * valid JSON, becomes a ParseError wrapping a CustomException, so failures reach the error
 * listener. Successful results reach the listener given to the constructor through
 * deliverResponse.
 */
package com.nortavo.pkuaidian.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.nortavo.pkuaidian.utils.CustomException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest<T> extends Request<T>
{
	private Response.Listener<T> mListener;
	private Gson mGson;
	/**
	 * The full target type, which may be generic. Gson uses it in parseNetworkResponse.
	 */
	private Type type;
	private HashMap<String, String> params;
	
	public GsonRequest(int method, String url,Type type,Response.Listener<T> listener, Response.ErrorListener errorListener,HashMap<String, String> params)
	{
		super(method, url, errorListener);
		mGson = new Gson();
		this.type = type;
		if(params!=null)
		{
			this.params = params;
			// params carry the token, so only the url is logged
			VolleyLog.e("HTTPREQUEST : %s",url);
		}
		else
		{
			VolleyLog.e("HTTPREQUEST : %s",url);
		}
		this.mListener = listener;
		// The timeout is 50000 ms with zero retries, so a slow request fails once and is not sent
		// again.
		setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}
	
	public GsonRequest(String url,Type type, Response.Listener<T> listener, Response.ErrorListener errorListener)
	{
		// Convenience form that sends a GET with no parameters.
		this(Method.GET,url,type,listener,errorListener,null);
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley sends this map as the form body of a POST. When no params were given, the Request
		// default is used.
		return params != null ? params : super.getParams();
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response)
	{
		Response<T> resoult;
		// Keeps this default text if the body is not JSON or has no "code" or "msg", so the
		// JSONException branch reports it.
		String errormsg = "网络出错";
		try 
		{
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			VolleyLog.d("OnSuccess :  %d bytes", response.data.length);
			JSONObject json=new JSONObject(jsonString);
			String code = json.getString("code");
			errormsg = json.getString("msg");
			// For example, {"code":"0",...} becomes a success, while {"code":"2","msg":"x"}
			// becomes an error carrying "x".
			if(code.equals("0"))//数据请求成功
			{
				// Gson parses the whole body again, so type must describe the envelope (for
				// example BaseModel<OrderDetailBean>) and not only its data.
				resoult = Response.success(
						mGson.fromJson(jsonString, type),
						HttpHeaderParser.parseCacheHeaders(response));
			}
			else//数据请求失败
			{
				resoult = Response.error(new ParseError(new CustomException(errormsg)));
			}
		} catch (UnsupportedEncodingException e) {
			resoult = Response.error(new ParseError(e));
		}catch (JSONException e) {
			e.printStackTrace();
			resoult = Response.error(new ParseError(new CustomException(errormsg)));
		}
		return resoult;
	}

	@Override
	protected void deliverResponse(T response)
	{
		// Volley calls this only for successful responses and passes the object built in
		// parseNetworkResponse.
		mListener.onResponse(response);
	}
	
	
}
