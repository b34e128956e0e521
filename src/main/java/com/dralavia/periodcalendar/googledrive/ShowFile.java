/*
 * Serializable record for one Drive file passed between screens in an intent extra: its ID, title
 * and revisions, each revision a string map whose "id" entry is read when a restore is confirmed.
 */
package com.dralavia.periodcalendar.googledrive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShowFile implements Serializable {

	private String fileId;
	
	private String title;

	private ArrayList<HashMap<String, String>> revisions;
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final ArrayList<HashMap<String, String>> getRevisions() {
		return revisions;
	}

	public final void setRevisions(ArrayList<HashMap<String, String>> revisions) {
		this.revisions = revisions;
	}

	public final String getFileId() {
		return fileId;
	}

	public final void setFileId(String fileId) {
		this.fileId = fileId;
	}

}
