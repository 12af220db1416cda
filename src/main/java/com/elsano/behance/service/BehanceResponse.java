package com.elsano.behance.service;

/**
 * Interface for Behance results in asynchronious calls.
 * 
 * <h1>How to use it:</h1>
 * 1) Create a new class and implement this interface.<p>
 * 2) Override "onSuccess()" method what happen with result from "callServiceInBackground()" method.<p>
 * 3) Case of success or failure the method will be called once.<p>
 */
public interface BehanceResponse {
	
	/**
	 * Override onSuccess() method what happen with result
	 * from BehanceService().callServiceInBackground()"
	 * @param result - you received as string.
	 */
	public void onSuccess(String result);

}
