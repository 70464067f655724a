package com.github.telvotro.cryptocharts.dto.bittrex;

import com.google.gson.annotations.Expose;

/**
 * Envelope of a Bittrex GetTicks answer.
 */
public class BittrexResponse {
	
	@Expose
	private Result result;
	
	public Result getResult() {
		return result;
	}
}
