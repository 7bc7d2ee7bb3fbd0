/*
 * Told when the user moves to a new session, with the old session plus the new uid and password.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.local.Session;

public interface IUserLogicListener {
    void onSwitchToNewSession(Session old,
                              String uid, String pwd);
}
