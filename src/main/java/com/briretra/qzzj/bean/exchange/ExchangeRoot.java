/*
 * Wraps one page of ExchangeInfo records together with the page count, which is kept as a string.
 */
package com.briretra.qzzj.bean.exchange;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRoot {

	private List<ExchangeInfo> list;
	private String page_count;

	/**
	 * A null list yields a new empty ArrayList on each call, so anything added to that result is
	 * not kept here.
	 */
	public List<ExchangeInfo> getList() {
		return list == null ? new ArrayList<ExchangeInfo>() : list;
	}

	public String getPage_count() {
		return page_count == null ? "" : page_count;
	}

	public void setList(List<ExchangeInfo> list) {
		this.list = list;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
