package com.nortavo.pkuaidian.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.R;

import java.util.Map;

/**
 * Volley error helper class
 */
public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        // Checked first, so a timeout shows the server-down text rather than a network or generic
        // message.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        // Any other error, such as a ParseError wrapping CustomException, shows its toString with
        // that prefix removed, leaving only the custom message. An empty string falls back to the
        // generic text.
        return !TextUtils.isEmpty(error.toString()) ? error.toString().replace("com.android.volley.ParseError: com.nortavo.pkuaidian.utils.CustomException:", "") : context.getResources().getString(R.string.generic_error);
    }

    /**
     * Determines whether the error is related to
     * network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to
     * server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     */
    private static String handleServerError(Object err, Context context) {
        String errMsg;
        // The cast holds because only ServerError or AuthFailureError reach here, and both are
        // VolleyError types.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        // Without a response there is no status code to inspect, so the generic message is used.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                    errMsg = "服务器异常,请稍后重试";
                    break;
                // For 422 and 401 the body is read as a flat JSON object of strings and its
                // "error" field is shown. A missing field or an unparseable body falls back to the
                // exception message.
                case 422:
                case 401:
                    try {
                        // server might return error like this { \"error\": \"Some error occured\" }
                        // Use "Gson" to parse the result
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            errMsg = result.get("error");
                        } else {
                            errMsg = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errMsg = error.getMessage();
                    }
                    break;

                // Every other status code shows the server-down text.
                default:
                    errMsg = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            errMsg = context.getResources().getString(R.string.generic_error);
        }
        return errMsg;
    }
}
