package com.github.telvotro.cryptocharts.dto.bittrex;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * One Bittrex tick: open, high, low, close, volume and its time T ("yyyy-MM-dd'T'HH:mm:ss", UTC).
 */
public class BittrexCandlestick {
	
	@Expose
	private BigDecimal O;
	@Expose
	private BigDecimal H;
	@Expose
	private BigDecimal L;
	@Expose
	private BigDecimal C;
	@Expose
	private BigDecimal V;
	@Expose
	private String T;
	
	public BigDecimal getO() {
		return O;
	}
	
	public BigDecimal getH() {
		return H;
	}
	
	public BigDecimal getL() {
		return L;
	}
	
	public BigDecimal getC() {
		return C;
	}
	
	public BigDecimal getV() {
		return V;
	}
	
	public String getT() {
		return T;
	}
}
