/*
 * Reads back two Gson-filled strings, an update-full value and a sync date; it has no setters.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

public class TopicSync {

	@Expose
	private String UpdateFull;

	@Expose
	private String TopicSyncDate;

	public String getUpdateFull() {
		return UpdateFull;
	}

	public String getTopicSyncDate() {
		return TopicSyncDate;
	}


}
