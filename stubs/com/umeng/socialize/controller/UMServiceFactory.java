// Stand-in for the Umeng social SDK: the factory of the social (share / sign-in) service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
