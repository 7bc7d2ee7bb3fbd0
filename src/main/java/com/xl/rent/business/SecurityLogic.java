/*
 * Keeps the current Session both in memory and in app preferences, where it is stored
 * AES-encrypted with the default key and iv and then hex-encoded. The constructor loads any stored
 * session, so the single instance starts with whatever was saved earlier. The same class encrypts
 * and decrypts packet bodies. For those it uses the default key and iv when there is no user
 * number, and the session's key and iv otherwise; it throws if that path is reached with no
 * session loaded.
 */
package com.xl.rent.business;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.local.Session;
import com.xl.rent.App;
import com.xl.rent.common.SecurityCode;
import com.xl.rent.log.QLog;
import com.xl.rent.util.Aes;
import com.xl.rent.util.HexUtil;

import java.io.IOException;
import java.security.SecureRandom;

public class SecurityLogic extends BaseLogic {

	private static SecurityLogic sIns;

	/**
	 * Creates the instance lazily under a class lock; the inner null check stops two threads that
	 * both passed the outer check from each building one.
	 */
	public static SecurityLogic getInstance() {
		if (sIns == null) {
			synchronized (SecurityLogic.class) {
				if (sIns == null)
					sIns = new SecurityLogic();
			}
		}
		return sIns;
	}

	private SecurityLogic() {
		loadSessionInfo();
	}

	public Session getSession() {
		return session;
	}

	private static final String Key_Session = "key_session";
	Session session = null;

	/**
	 * The field only takes the new session once the encrypted write succeeds. On failure, or on
	 * null, both memory and storage are cleared, so a later load cannot bring back a different
	 * session.
	 */
	public synchronized void saveSessionInfo(Session session) {

		if (session != null) {
			byte[] data = session.toByteArray();
			if (saveBytesEncrypt(Key_Session, data)) {
				this.session = session;
			} else {
				this.session = null;
				removeKey(Key_Session);
			}
		} else {
			removeKey(Key_Session);
			this.session = null;
		}
	}

	/**
	 * If nothing is stored or decryption fails, the field is left as it was; only a parse failure
	 * sets it to null.
	 */
	public synchronized void loadSessionInfo() {
		byte[] data = loadBytesEncrypt(Key_Session);
		if (data != null) {
			try {
				session = App.getWire().parseFrom(data, Session.class);
			} catch (IOException e) {
				e.printStackTrace();
				session = null;
			}
		}
		QLog.d(this, "load session info " + session);
	}

	public byte[] getRandomKey(int randomSize) {
		SecureRandom random = new SecureRandom();
		byte bytes_key[] = new byte[randomSize];
		random.nextBytes(bytes_key);
		return bytes_key;
	}

	public void saveBytes(String key, byte[] value) {
		// commit() writes synchronously, so the value is on disk when this returns.
		app.getSp().edit().putString(key, HexUtil.bytesToHex(value)).commit();
	}

	public byte[] loadBytes(String key) {
		String str = app.getSp().getString(key, null);
		if (str != null)
			return HexUtil.hexStringToByteArray(str);
		return null;
	}

	/**
	 * Any exception from encryption or storage yields false, which saveSessionInfo uses to decide
	 * whether to keep the session.
	 */
	public boolean saveBytesEncrypt(String key, byte[] data) {
		try {
			byte[] encryptdata = Aes.encrypt(data,
					SecurityCode.sDefaultKey, SecurityCode.sDefaultIv);
			saveBytes(key, encryptdata);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns null both for an absent key and for a failed decryption.
	 */
	public byte[] loadBytesEncrypt(String key) {
		byte[] bytes = loadBytes(key);
		if (bytes != null) {
			try {
				byte[] data = Aes.decrypt(bytes, SecurityCode.sDefaultKey,
						SecurityCode.sDefaultIv);
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A null or empty key is ignored.
	 */
	public void removeKey(String keyString) {
		if (!TextUtils.isEmpty(keyString)) {
			app.getSp().edit().remove(keyString).commit();
		}
	}

	public byte[] encodeDataUseSessionKey(byte[] body) throws Exception {
		byte[] ebody = new byte[0];
		// A null body returns an empty array without needing a session.
		if (body != null) {
			if (session == null)
				throw new RuntimeException("session null");

			ebody = Aes.encrypt(body, session.key.toByteArray(),
					session.iv.toByteArray());
		}
		return ebody;
	}

	public byte[] encodeBody(long uin, String cmd, Message body)
			throws Exception {
		byte[] ebody = new byte[0];
		if (body != null) {
			byte[] bytes = body.toByteArray();
			// For example, uin 0 or -1 uses the default key and iv, while uin 42 uses the
			// session's.
			if (uin <= 0) {
				ebody = Aes.encrypt(bytes, SecurityCode.sDefaultKey,
						SecurityCode.sDefaultIv);
			} else {
				if (session == null)
					throw new RuntimeException("session null");

				ebody = Aes.encrypt(bytes, session.key.toByteArray(),
						session.iv.toByteArray());
			}
		}
		return ebody;
	}

	public byte[] decodeEBody(Packet packet) throws Exception {

		byte[] body = null;
		if (packet != null && packet.eBody != null) {
			byte[] data = packet.eBody.toByteArray();
			// This mirrors encodeBody, except that a null uin also selects the default key. A null
			// packet or eBody returns null.
			if (packet.uin == null || packet.uin == 0l) {
				body = Aes.decrypt(data, SecurityCode.sDefaultKey,
						SecurityCode.sDefaultIv);
			} else {
				if (session == null)
					throw new RuntimeException("session null");
				body = Aes.decrypt(data, session.key.toByteArray(),
						session.iv.toByteArray());
			}
		}
		return body;
	}
}
