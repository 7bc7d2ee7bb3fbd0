/*
 * Robolectric checks of three core pieces. SecurityLogic must encode and decode a body both with
 * the default key and with a saved session key. UiObserverManager must deliver an event only to
 * the observers registered for it. The ORM must save and read Message and TradeTipsEntity rows.
 * All three use shared singletons, so the encoding test resets the session at its end.
 */
package com.xl.rent.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fennolin.common.proto.KeepAlive;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.local.Session;
import com.xl.rent.Wait;
import com.xl.rent.db.orm.DBInterface;
import com.xl.rent.entity.Message;
import com.xl.rent.entity.TradeTipsEntity;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void bodyEncodingRoundTripsWithTheDefaultKeyAndWithTheSessionKey() throws Exception {
        SecurityLogic security = SecurityLogic.getInstance();
        KeepAlive body = new KeepAlive.Builder().ts(1234L).build();

        // With uin 0 and no saved session the body is encoded with the default key. decodeEBody
        // gets only the packet, so the packet's uin has to match the uin used for encoding.
        byte[] anonymous = security.encodeBody(0, "fuse.heatBeat", body);
        Packet p0 = new Packet.Builder().uin(0L).eBody(ByteString.of(anonymous)).build();
        assertArrayEquals(body.toByteArray(), security.decodeEBody(p0));

        // Stores a session for uin 77 with a random 16-byte key and a random 16-byte iv; bodies
        // for uin 77 are sealed with it from here on.
        security.saveSessionInfo(new Session.Builder().uin(77L)
                .key(ByteString.of(security.getRandomKey(16))).iv(ByteString.of(security.getRandomKey(16))).build());
        byte[] sealed = security.encodeBody(77, "fuse.heatBeat", body);
        // Differing bytes for the same body show that the session key, not the default key, was
        // used.
        assertFalse(java.util.Arrays.equals(anonymous, sealed));
        Packet p1 = new Packet.Builder().uin(77L).eBody(ByteString.of(sealed)).build();
        assertArrayEquals(body.toByteArray(), security.decodeEBody(p1));
        // Clears the session so later tests start without one.
        security.saveSessionInfo(null);
    }

    @Test
    public void eventsReachOnlyTheirObservers() {
        final List<String> a = new ArrayList<String>();
        final List<String> b = new ArrayList<String>();
        // Registers with the array form here and with the single-event form below, so both
        // overloads are covered.
        UiObserverManager.getInstance().registerEvent(new String[]{"e.one"}, new IUiObserver() {
            @Override
            public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
                a.add(event);
            }
        });
        IUiObserver second = new IUiObserver() {
            @Override
            public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
                b.add(event);
            }
        };
        UiObserverManager.getInstance().registerEvent("e.two", second);
        UiObserverManager.getInstance().dispatchEvent("e.one", true, null, null);
        // The second observer is removed before e.two is sent, so nothing should reach it.
        UiObserverManager.getInstance().unregisterEvent("e.two", second);
        UiObserverManager.getInstance().dispatchEvent("e.two", true, null, null);
        // Delivery may be asynchronous, so the check polls until the e.one observer has run.
        Wait.until(() -> a.size() == 1);
        assertEquals(0, b.size());
    }

    @Test
    public void ormSavesAndReadsRowsAndReplacesOnTheSameSeq() {
        // The database context has to be built before getDBInterface returns a usable interface.
        UserLogic.getInstance().buildDBContext();
        DBInterface db = UserLogic.getInstance().getDBInterface();
        Message m = new Message();
        m.seq = 5;
        m.msgType = 1;
        db.save(m);
        Message again = new Message();
        again.seq = 5;
        again.msgType = 4;
        // A second row with the same seq 5 replaces the first. Reading back one row with msgType 4
        // relies on the Message table being empty before this test.
        db.save(again);
        List<Message> rows = db.listAll(null, Message.class);
        assertEquals(1, rows.size());
        assertEquals(4, rows.get(0).msgType);

        TradeTipsEntity tip = new TradeTipsEntity();
        tip.seq = 9;
        tip.tipsGroup = 2;
        tip.msgContent = "申请看房";
        db.save(tip);
        // The where clause names the column tips_group, filled from the tipsGroup field; its
        // argument is passed as the string "2".
        List<TradeTipsEntity> tips = db.find(null, TradeTipsEntity.class, "tips_group = ?", new String[]{"2"});
        assertEquals("申请看房", tips.get(0).msgContent);
    }
}
