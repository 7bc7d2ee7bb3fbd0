/*
 * Wraps QLog with a fixed tag, taken from the caller's simple class name or given directly, plus a
 * debug flag (true by default) that makes every d call do nothing when false. The format overloads
 * call String.format only when the flag is on, so a disabled logger skips the formatting work.
 */
package com.xl.rent.util;

import com.xl.rent.log.QLog;

public class SLog {
    String tag;
    boolean debug = true;
	
	public SLog(Object obj) {
	    this.tag = obj.getClass().getSimpleName();
	}
	
	public SLog(Object obj, boolean debug) {
        this.tag = obj.getClass().getSimpleName();
        this.debug = debug;
    }
	
	public SLog(String tag) {
        this.tag = tag;
    }
	
	public SLog(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
    }
	
    public void d(String msg) {
        if (debug) {
            QLog.d(tag,  msg);
        }
    }
    
    
    public void d(String msg, Throwable tr) {
        if (debug) {
            QLog.d(tag, msg, tr);
        }
    }
    
    public void d(String fmt, Object... args) {
        if (debug) {
            String msg = String.format(fmt, args);
            QLog.d(tag,  msg);
        }
    }
    
    public void d(String fmt, Throwable tr, Object... args) {
        if (debug) {
            String msg = String.format(fmt, args);
            QLog.d(tag, msg, tr);
        }
    }

}
