/*
 * Hands out its shared instance through LogicManager; onAppCreate has an empty body.
 */
package com.xl.rent.business;

public class StartupDirector extends BaseLogic {

	public static StartupDirector getInstance() {
		return (StartupDirector) LogicManager.getInstance(StartupDirector.class);
	}

	public void onAppCreate() {
	}
}
