/*
 * Receives the result of reportLog: the zip path, or a failure message.
 */
package com.xl.rent.log;

public interface ZipResultCallback {

	public void zipOk(String filePath);

	public void zipFail(String msg);
}
