/*
 * String keys naming user and token data entries shared across the app.
 */
package com.nortavo.pkuaidian.data;

public class Key {
    public static final String USER_DATA = "UserTokenName";
    public static final String USER_TOKEN_DATA = "UserTokenData";
    public static final String USER_TOKEN_NAME = "UserTokenName";
}
