/*
 * Sends debug messages to logcat and, while file logging is on, queues formatted lines in a
 * bounded deque that one background thread writes into a log file under the app root's "log/"
 * directory, switching to a new file each hour. init must run first: it stores the application
 * context and starts a thread that reads process details, opens the current hour's file and starts
 * the writer thread. If that fails, the same runnable is posted to the main looper again with
 * growing delays. The cached timestamp logTime and the next-second and next-hour boundaries are
 * static state shared by every caller. reportLog zips the hourly files in a time range for a
 * ZipResultCallback, and clearLog removes files older than three days.
 */
package com.xl.rent.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xl.rent.App;
import com.xl.rent.AppPath;
import com.xl.rent.business.UserLogic;
import com.xl.rent.util.AndroidUtil;
import com.xl.rent.util.ZipUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class QLog {

	public static final String TAG = "QLOG";
	/**
	 * When false, addLogItem only writes to logcat and the init runnable returns at once.
	 */
	protected static boolean isLogToFile = true;
	protected static Object formatterLock = new Object();

	private static int myProcessId;
	private static long nextHourTime;
	private static long nextSecondMinuteTime;
	private static FileWriter writer;
	private static String logPath = "";
	private static String processName = "";
	private static String packageName = "";
	/**
	 * Holds at most 15000 lines: addLogItem appends, the writer thread t takes from the head, and
	 * writeLogToFile puts a line back at the head when the write lock is busy.
	 */
	static MyLinkedBlockingDeque<String> logDeque = new MyLinkedBlockingDeque<String>(15000);
	/**
	 * Held only around the write and flush in writeLogToFile.
	 */
	static final ReentrantLock lock = new ReentrantLock();
	/**
	 * Lets only one init thread do the setup, and is reset to false on failure so a retry can run.
	 */
	private static AtomicBoolean isInitLogFileDone = new AtomicBoolean(false);
	/**
	 * Set after an ENOSPC error so that later disk-full errors in a row print no stack trace.
	 */
	private static AtomicBoolean isPreExceptionEnospc = new AtomicBoolean(false);

	public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat fileNameFormatter = new SimpleDateFormat("yy.MM.dd.HH");
	// retry delays in minutes when initializing the log file fails
	private static final int[] INTERVAL_RETRY_INIT = { 1, 2, 4, 8, 16, 29 };
	/**
	 * Index into INTERVAL_RETRY_INIT that wraps to 0 after the last entry, giving delays of 1, 2,
	 * 4, 8, 16, 29, then 1 minute again.
	 */
	private static AtomicInteger retryInitTimes = new AtomicInteger(0);

	private static Handler retryInitHandler = new Handler(Looper.getMainLooper());
	private static volatile Context sContext = null;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
		acutualInitRunnable.run();
	}

	public static Runnable acutualInitRunnable = new Runnable() {

		@Override
		public void run() {
			if (sContext != null) {
				// This cheap check avoids starting a thread when setup is already done; the
				// compareAndSet inside settles races between calls.
				if (!isLogToFile || isInitLogFileDone.get()) {
					return;
				}
				new Thread("QLogInitThread") {

					@Override
					public void run() {
						if (isLogToFile && isInitLogFileDone.compareAndSet(false, true)) {
							try {
								processName = AndroidUtil.getProcessName(sContext);
								try {
									packageName = sContext.getPackageName();
								} catch (Exception e) {
									packageName = "unknow";
								}
								myProcessId = android.os.Process.myPid();

								initLogFile(System.currentTimeMillis());
								// The writer thread starts only after the first file has been
								// opened, so it never drains the queue before writer exists.
								t.setName("logWriteThread");
								t.start();
								retryInitHandler.removeCallbacks(acutualInitRunnable);
							} catch (Exception e) {
								isInitLogFileDone.set(false);
								e.printStackTrace();
								int times = retryInitTimes.get();
								retryInitHandler.removeCallbacks(acutualInitRunnable);
								// The first failure retries after 1 * 60 * 1000 = 60000 ms and the
								// sixth after 29 minutes. Any earlier pending retry is removed
								// first, so at most one is queued.
								retryInitHandler.postDelayed(acutualInitRunnable, INTERVAL_RETRY_INIT[times] * 60 * 1000);
								times++;
								if (times >= INTERVAL_RETRY_INIT.length) {
									times = 0;
								}
								retryInitTimes.set(times);
							}
						}
					}
				}.start();
			}
		}
	};

	public QLog() {
	}

	public static void clearLog() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				File[] files = new File(logPath).listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						long time = file.lastModified();
						long now = System.currentTimeMillis();
						// 3 days is 259,200,000 ms, counted from each file's last change.
						long Day3 = 3 * 24 * 60 * 60 * 1000L;
						if (now - time >= Day3) {
							QLog.d("QLog", "remove log " + file.getAbsolutePath());
							file.delete();
						}
					}
				}
			}
		}).start();
	}

	private static String logTime = "";

	private static String getThisHour(long nowCurrentMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(nowCurrentMillis);

		logTime = timeFormatter.format(nowCurrentMillis);
		String thisHourLogName = fileNameFormatter.format(calendar.getTime());
		// setNextSecond clears the milliseconds before setNextHour adds an hour and zeroes the
		// minute and second, so the hour boundary falls exactly on the hour. For example,
		// 14:37:22.450 gives a next second of 14:37:23.000 and a next hour of 15:00:00.000.
		setNextSecond(calendar);
		setNextHour(calendar);
		return thisHourLogName;
	}

	private static void setNextHour(Calendar setSecondedCalendar) {
		setSecondedCalendar.add(Calendar.HOUR_OF_DAY, 1);
		setSecondedCalendar.set(Calendar.MINUTE, 0);
		setSecondedCalendar.set(Calendar.SECOND, 0);
		nextHourTime = setSecondedCalendar.getTimeInMillis();
	}

	private static void setNextSecond(Calendar calendar) {
		calendar.set(Calendar.MILLISECOND, 0);
		nextSecondMinuteTime = calendar.getTimeInMillis() + 1000L;
	}

	private synchronized static void checkNextMinuteTime(long currentTimeMillis) {
		// logTime always uses the current time, but the boundary moves forward only 1000 ms per
		// call. After an idle gap, each call formats the time again until the boundary catches up.
		if (currentTimeMillis > nextSecondMinuteTime) {
			synchronized (formatterLock) {
				logTime = timeFormatter.format(currentTimeMillis);
				nextSecondMinuteTime += 1000L;
			}
		}
	}

	public static String getLogFileName(String hourTime) {
		// A process named "app:push" gives "push." + hourTime + ".d"; a name with no colon gives
		// the prefix "main".
		String[] splits = processName.split(":");
		String proc = "main";
		if (splits.length > 1) {
			proc = splits[1];
		}
		return proc + "." + hourTime + ".d";
	}

	static String nowUsedFile = "";

	/**
	 * Synchronized because the init thread and the writer thread can both call it.
	 */
	static synchronized void initLogFile(long nowCurrentTimeMillis) throws IOException {
		logPath = AppPath.Instance().getAppRootPath() + "log/";
		File tmpeFile = new File(logPath);
		if (!tmpeFile.exists()) {
			tmpeFile.mkdirs();
		}
		// getThisHour also refreshes logTime and both time boundaries.
		nowUsedFile = logPath + getLogFileName(getThisHour(nowCurrentTimeMillis));
		try {
			tmpeFile = new File(nowUsedFile);
			if (!tmpeFile.exists()) {
				boolean b = tmpeFile.createNewFile();
				writeAppVersion();
				// On the first call writer is still null, so nothing is written. When the hour
				// changes, writer still points at the previous hour's file, so this line goes
				// there.
				if (writer != null) {
					writer.write(getPrintMsg(TAG, Build.MODEL + " " + Build.VERSION.RELEASE + " create newLogFile " + tmpeFile.getName() + " " + b, null));
					writer.flush();
				}
			} else {
				writeAppVersion();
				if (writer != null) {
					writer.write(getPrintMsg(TAG, Build.MODEL + " " + Build.VERSION.RELEASE + "|newLogFile " + tmpeFile.getName() + " is existed.", null));
					writer.flush();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Append mode keeps what an existing file for this hour already holds.
		writer = new FileWriter(tmpeFile, true);
		writeAppVersion();
	}

	private static void writeAppVersion() throws IOException {
		if (writer != null) {
		}

	}

	public static String getPrintMsg(String tag, String msg, Throwable tr) {
		long threadId = Thread.currentThread().getId();
		String threadName = Thread.currentThread().getName();
		String s = logTime + " " + myProcessId + " " + 't' + " " + threadName + " " + String.valueOf(threadId) + " " + tag + " " + msg + "\n";
		// Produces "<logTime> <pid> t <thread>[<id>] <tag> <msg>\n"; tr is not used here, and
		// addLogItem adds the stack trace afterwards.
		return logTime + " " + myProcessId + " " + 't' + " " + threadName + "[" + threadId + "] " + tag + " " + msg + "\n";
	}

	private static void addLogItem(String tag, String msg, Throwable tr) {
		long threadId = Thread.currentThread().getId();
		String threadName = Thread.currentThread().getName();
		if (tr == null) {
			Log.d(tag, threadName + "[" + String.valueOf(threadId) + "] " + msg);
		} else {
			Log.d(tag, threadName + "[" + String.valueOf(threadId) + "] " + msg, tr);
		}
		String message = getPrintMsg(tag, msg, tr);
		if (isLogToFile) {
			long now = System.currentTimeMillis();
			// This check without a lock skips the synchronized call on most log lines.
			if (now >= nextSecondMinuteTime) {
				checkNextMinuteTime(now);
			}
			if (tr != null) {
				message = message + "\n" + Log.getStackTraceString(tr) + "\n";
			}
			if (!addLogToCache(message)) {
				Log.d("QLog", "addLogToCache failed!");
			}
		}
	}

	/**
	 * Returns false if add throws, and the line is then dropped.
	 */
	private static boolean addLogToCache(String log) {
		boolean z = false;
		try {
			logDeque.add(log);
			z = true;
		} catch (Exception e) {
		}
		return z;
	}

	private static boolean insertLogToCacheHead(String log) {
		boolean z = false;
		try {
			logDeque.addFirst(log);
			z = true;
		} catch (Exception e) {
		}
		return z;
	}

	static long lastWriterErrorTime = 0;

	/**
	 * Runs on the writer thread. It does nothing while external storage is not mounted.
	 */
	private static void writeLogToFile(String log) {
		if (isLogToFile && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				// With no writer, the first failure only records the time; after that, init is
				// tried again at most once every 60 seconds.
				if (writer == null) {
					System.out.println("can not write d.");
					long now = System.currentTimeMillis();
					if (lastWriterErrorTime == 0) {
						lastWriterErrorTime = now;
					} else {
						if (now - lastWriterErrorTime > 60 * 1000) {
							try {
								initLogFile(System.currentTimeMillis());
							} catch (IOException e) {
								e.printStackTrace();
							}
							lastWriterErrorTime = now;
						}
					}
				} else {
					long now = System.currentTimeMillis();
					// Opens the new hour's file before this line is written, so the line goes into
					// the new file.
					if (now > nextHourTime) {
						initLogFile(now);
					}
					if (lock.tryLock()) {
						try {
							writer.write(log);
							writer.flush();
						} finally {
							lock.unlock();
						}
					} else {
						// Putting the line back at the head keeps the order, and the writer thread
						// takes it again next.
						if (!insertLogToCacheHead(log)) {
							Log.d("QLog", "insertLogToCacheHead failed!");
						}
					}
				}
				// Any pass without an exception clears the ENOSPC flag, so the next disk-full
				// error is printed again.
				isPreExceptionEnospc.compareAndSet(true, false);
			} catch (Throwable e) {
				// On a disk-full error the file is not reopened. Any other error reopens the
				// current hour's file.
				if ((e instanceof IOException) && e.getMessage().contains("ENOSPC")) {
					if (isPreExceptionEnospc.compareAndSet(false, true)) {
						e.printStackTrace();
					}
				} else {
					isPreExceptionEnospc.compareAndSet(true, false);
					e.printStackTrace();
					try {
						initLogFile(System.currentTimeMillis());
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	public static void d(String tag, String msg) {
		d(tag, msg, null);
	}

	public static void d(String tag, String msg, Throwable tr) {
		addLogItem(tag, msg, tr);
	}

	/**
	 * Uses the simple class name of obj as the tag, so obj must not be null.
	 */
	public static void d(Object obj, String msg) {
		d(obj.getClass().getSimpleName(), msg);

	}

	public static void d(Object obj, String msg, Throwable tr) {
		d(obj.getClass().getSimpleName(), msg, tr);
	}

	/**
	 * Loops forever: take blocks while the queue is empty, and an interrupt is only printed before
	 * the loop goes on.
	 */
	static Thread t = new Thread() {
		public void run() {
			while (true) {
				try {
					String log = logDeque.take();
					if (log != null) {
						writeLogToFile(log);
					}
				} catch (InterruptedException e) {
					System.out.println("write d file error." + e);
				}
			}
		};
	};

	public static void reportLog(long startTime,long endTime,final ZipResultCallback callback) {
		List<String> fileList = new ArrayList<String>();
		// Adds one name per hour while tmpTime <= endTime. For a start of 10:15 and an end of
		// 12:05, this gives hours 10 and 11, because 12:15 is after the end.
		long tmpTime = startTime;
		do {
			Date tmpDate = new Date(tmpTime);
			String thisHourLogName = fileNameFormatter.format(tmpDate )+".d";
			fileList.add(thisHourLogName);
			tmpTime += 60 * 60 * 1000L;
		} while (tmpTime <= endTime);
		if (fileList.size() == 0) {
			callback.zipFail("该时间段没有日志");
			return;
		}
		File[] files = new File(logPath).listFiles();
		if (files != null && files.length > 0) {
			ArrayList<File> logFiles = new ArrayList<File>();
			for (File file : files) {
				for (String fileName : fileList) {
					// Uses endsWith because file names start with the process prefix from
					// getLogFileName.
					if (file.getName().endsWith(fileName)) {
						logFiles.add(file);
					}
				}
			}
			if(logFiles.size() == 0){
				callback.zipFail("该时间段没有日志");
				return;
			}
			
			Date startDate = new Date(startTime);
			String logTimeTmp = new SimpleDateFormat("yy-MM-dd_HH").format(startDate);
			logTimeTmp += new SimpleDateFormat("-HH").format(new Date(endTime));
			// The name is uid_IMEI_yy-MM-dd_HH-HH_n.zip, where n is from 0 to 99; it is saved in
			// the log directory, where clearLog later removes it by age.
			String zipFileName = logPath + UserLogic.getInstance().getUid() + "_" + AndroidUtil.getIMEI(App.getApp())
					+ "_" + logTimeTmp + "_" + new Random().nextInt(100) + ".zip";
			File zipFile = new File(zipFileName);
			zipFile.delete();
			try {
				zipFile.createNewFile();
				ZipUtil.zipFiles(logFiles, zipFileName);
			} catch (IOException e) {
				callback.zipFail("压缩失败");
				d(TAG, "doReportLogSelf exception " + e);
				return;
			} catch (Throwable e) {
				callback.zipFail("压缩失败");
				d(TAG, "doReportLogSelf error " + e);
				return;
			}
			// zipOk is called only after zipFiles returns without throwing.
			callback.zipOk(zipFileName);
		} else {
			callback.zipFail("未发现日志文件");
			return;
		}
	}

}
