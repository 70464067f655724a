/*
 * Gson data object for a reply that holds a boolean result flag and tline, a list of rows where
 * each row is a list of numbers.
 */
package com.github.telvotro.cryptocharts.dto.bter;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class BterResponse {

	@Expose
	private Boolean result;
	/**
	 * Starts as an empty list, so a reply without tline yields no rows rather than null.
	 */
	@Expose
	private List<List<Number>> tline = new ArrayList<List<Number>>();

	/**
	 * 
	 * @return
	 * The result
	 */
	public Boolean getResult() {
		return result;
	}

	/**
	 * 
	 * @param result
	 * The result
	 */
	public void setResult(Boolean result) {
		this.result = result;
	}

	/**
	 * 
	 * @return
	 * The tline
	 */
	public List<List<Number>> getTline() {
		return tline;
	}

	/**
	 * 
	 * @param tline
	 * The tline
	 */
	public void setTline(List<List<Number>> tline) {
		this.tline = tline;
	}

	@Override
	public String toString() {
		return "BterResponse [result=" + result + ", tline=" + tline + "]";
	}
}
