/*
 * Wraps one page of FileItem records and a page count string, with getters that never return null.
 */
package com.briretra.qzzj.bean.file;

import java.util.ArrayList;
import java.util.List;

public class FileInfo {

	private List<FileItem> list;
	private String page_count;

	/**
	 * A null list yields a fresh empty ArrayList on each call that is not stored back, so adding
	 * to it changes nothing here.
	 */
	public List<FileItem> getList() {
		return list == null ? new ArrayList<FileItem>() : list;
	}

	public String getPage_count() {
		return page_count == null ? "" : page_count;
	}

	public void setList(List<FileItem> list) {
		this.list = list;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
