/*
 * Holds an account id and a policy key filled by Gson; with only getters, callers can read them
 * but not change them.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideokeyResponse implements Serializable {

	@Expose
	private String AccountId;

	@Expose
	private String PolicyKey;


	public String getAccountId() {
		return AccountId;
	}


	public String getPolicyKey() {
		return PolicyKey;
	}


}
