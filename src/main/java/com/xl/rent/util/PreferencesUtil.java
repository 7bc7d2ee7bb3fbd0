/*
 * Keeps each user's withdraw accounts in a SharedPreferences file named "CashOutSharedPreferences"
 * plus the current uid. Each account is Java-serialized and Base64-encoded, the resulting text is
 * used as the key, and the value is a timestamp. getCashOutAccounts orders keys by timestamp,
 * newest first, through sortMapByValue and deserializes them, so getDefaultCashOutAccount simply
 * returns the newest entry. Saving an equal account again overwrites its timestamp, which is how
 * an account is promoted to default. Deletion removes by re-serialized key, so the object must
 * serialize to the same bytes as when it was stored.
 */
package com.xl.rent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.fennolin.renter.proto.WithdrawAccount;
import com.xl.rent.business.UserLogic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PreferencesUtil {

	/**
	 * 清除所有提现账户缓存
	 */
	public static void clearAllSharedPreferences(Context ctx)
	{
		// Mode 0 is MODE_PRIVATE; only the current uid's file is cleared.
		SharedPreferences CashOutSharedPreferences = ctx.getSharedPreferences("CashOutSharedPreferences" + UserLogic.getInstance().getUid(), 0);
		Editor editor = CashOutSharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 删除某一条数据
	 * @param ctx
	 * @param withdrawAccount
	 */
	public static void delCashOutAccount(Context ctx, WithdrawAccount withdrawAccount) {
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("CashOutSharedPreferences" + UserLogic.getInstance().getUid(), 0);
		if (mSharedPreferences != null) {
			Editor editor = mSharedPreferences.edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(withdrawAccount);
				String account_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
				// If no key matches the serialized form, remove changes nothing.
				editor.remove(account_Base64);
			} catch (IOException e) {
				e.printStackTrace();
			}
			editor.commit();
		}
	}
	
	/**
	 * 保存某一条数据并设置其为默认
	 * @param ctx
	 * @param withdrawAccount
	 */
	public static void saveDefaultCashOutAccount(Context ctx, WithdrawAccount withdrawAccount) {
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("CashOutSharedPreferences" + UserLogic.getInstance().getUid(), 0);
		if (mSharedPreferences != null) {
			Editor editor = mSharedPreferences.edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(withdrawAccount);
				String account_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
				// The current time makes this entry sort first, so it becomes the default.
				editor.putLong(account_Base64, System.currentTimeMillis());
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static WithdrawAccount getDefaultCashOutAccount(Context ctx) {
		ArrayList<WithdrawAccount> accounts = getCashOutAccounts(ctx);
		// An empty store yields null.
		if (accounts != null && accounts.size() > 0) {
			return accounts.get(0);
		}
		return null;
	}
	
	/**
	 * 返回的集合按添加时间排序
	 * @param ctx
	 * @return
	 */
	public static ArrayList<WithdrawAccount> getCashOutAccounts(Context ctx){
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("CashOutSharedPreferences" + UserLogic.getInstance().getUid(), 0);
		if (mSharedPreferences == null) {
			return null;
		}
		ArrayList<WithdrawAccount> accountsArray = new ArrayList<WithdrawAccount>();
        @SuppressWarnings("unchecked")
		Map<String, Long> accounts = (Map<String, Long>) mSharedPreferences.getAll();
        ArrayList<String> accountsStrArray = sortMapByValue(accounts);
        int len = accountsStrArray.size();
        for (int i = 0; i < len; i++) {
        	String accountStr = accountsStrArray.get(i);
        	// Keys are decoded the same way they were encoded; an entry that fails to deserialize
        	// is only printed and skipped, so the list can be shorter than the map.
        	byte[] base64 = Base64.decode(accountStr.getBytes(), Base64.DEFAULT);
        	ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        	ObjectInputStream bis;
        	try {
				bis = new ObjectInputStream(bais);
				try {
					WithdrawAccount cardoutAccount = (WithdrawAccount) bis.readObject();
					accountsArray.add(cardoutAccount);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
		return accountsArray;
	}
	
	public static void saveCashOutAccount(Context ctx, WithdrawAccount withdrawAccount) {
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("CashOutSharedPreferences" + UserLogic.getInstance().getUid(), 0);
		if (mSharedPreferences != null) {
			Editor editor = mSharedPreferences.edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(withdrawAccount);
				String account_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
				// Identical to saveDefaultCashOutAccount: the newest save always becomes the
				// default.
				editor.putLong(account_Base64, System.currentTimeMillis());
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存多个提现账户
	 * @param ctx
	 * @param accounts
	 */
	public static void saveCashOutAcounts(Context ctx, List<WithdrawAccount> accounts) {
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("CashOutSharedPreferences" + UserLogic.getInstance().getUid(), 0);
		Editor editor = mSharedPreferences.edit();
		// The current default is read before clear, from the committed contents, so it can be
		// carried over.
		WithdrawAccount defaultAccount = getDefaultCashOutAccount(ctx);
		editor.clear();
		int len = accounts.size();
		long time = System.currentTimeMillis() - len;
		
		WithdrawAccount newDefaultAccount = null;
		// Goes from last to first so earlier list items get later timestamps; each entry gets
		// its own value, none later than the current time.
		for (int i = len - 1; i >= 0; i--) {
			WithdrawAccount account = accounts.get(i);
			// Accounts with a null account field are dropped entirely.
			if (account.account == null) {
				continue;
			}
			// Matching is by the account field only; the matched item is held back and written
			// last.
			if (defaultAccount != null && account.account.equals(defaultAccount.account)) {
				newDefaultAccount = account;
				continue;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(account);
				String account_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
				editor.putLong(account_Base64, time++);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (newDefaultAccount != null && newDefaultAccount.account != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(newDefaultAccount);
				String account_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
				// Written last with the largest stamp so it stays first. Example: [A, B, C] with B
				// as default and now = 1000 gives C = 997, A = 998, B = 999, read back as B, A, C.
				editor.putLong(account_Base64, time++);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		editor.commit();
	}
	
	
    /**
	 * 
	 * 按集合中每项的value降序排列后，返回 每项的key的列表<br/>
	 * @param oriMap  需要排序的集合
	 * @return
	 */
	public static ArrayList<String> sortMapByValue(Map<String, Long> oriMap) {
		ArrayList<String> sortedMap = new ArrayList<String>();
		// Null or empty input returns an empty list.
		if (oriMap == null || oriMap.isEmpty()) {
			return sortedMap;
		} else {
			List<Entry<String, Long>> entryList = new ArrayList<Entry<String, Long>>(oriMap.entrySet());
			Collections.sort(entryList, new Comparator<Entry<String, Long>>() {
				@Override
				public int compare(Entry<String, Long> entry1, Entry<String, Long> entry2) {
					long time1 = 0;;
					long time2 = 0;
					try {
						time1 = entry1.getValue();
						time2 = entry2.getValue();
					} catch (NumberFormatException e) {
					}
					// Equal timestamps compare as equal.
					return (time2 > time1) ? 1 : ((time2 < time1) ? -1 : 0);
				}
			});
			Iterator<Entry<String, Long>> iter = entryList.iterator();
			Entry<String, Long> tmpEntry = null;
			while (iter.hasNext()) {
				tmpEntry = iter.next();
				sortedMap.add(tmpEntry.getKey());
			}
		}
		return sortedMap;
	}
}
