/*
 * Receives the result of a message pull as two lists, one of entity Message objects and one of
 * protocol Msg objects.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Msg;
import com.xl.rent.entity.Message;

import java.util.List;

public interface IMsgHandler {
    void onPullResp(List<Message> pullList, List<Msg>  gpullList);
}
