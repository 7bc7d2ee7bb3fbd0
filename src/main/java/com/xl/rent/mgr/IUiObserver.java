package com.xl.rent.mgr;

/**
 * Receives the outcome of a network command, with its message and parameters.
 */
public interface IUiObserver {
    /**
     * listener to net task
     */
   public void onEvent(String cmd,boolean success,String msg,Object[] params);

}
