/*
 * Chat helper subclass that only adds a settable contact map; building one makes it the instance
 * HXSDKHelper.getInstance() returns.
 */
package com.nortavo.pkuaidian.IM;

import com.nortavo.pkuaidian.IM.applib.controller.HXSDKHelper;
import com.nortavo.pkuaidian.IM.domain.User;

import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {
    private Map<String, User> contactList;

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }
}
