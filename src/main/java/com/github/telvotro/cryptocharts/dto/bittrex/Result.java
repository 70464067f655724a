package com.github.telvotro.cryptocharts.dto.bittrex;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Result {
	
	@Expose
	private String MarketName;
	@Expose
	private Integer Nounce;
	@Expose
	private List<BittrexCandlestick> OneMin = new ArrayList<BittrexCandlestick>();
	@Expose
	private List<BittrexCandlestick> TenMin = new ArrayList<BittrexCandlestick>();
	@Expose
	private List<BittrexCandlestick> Hour = new ArrayList<BittrexCandlestick>();
	@Expose
	private List<BittrexCandlestick> Day = new ArrayList<BittrexCandlestick>();

	/**
	 * 
	 * @return
	 *     The MarketName
	 */
	public String getMarketName() {
		return MarketName;
	}

	/**
	 * 
	 * @param MarketName
	 *     The MarketName
	 */
	public void setMarketName(String MarketName) {
		this.MarketName = MarketName;
	}

	/**
	 * 
	 * @return
	 *     The Nounce
	 */
	public Integer getNounce() {
		return Nounce;
	}

	/**
	 * 
	 * @param Nounce
	 *     The Nounce
	 */
	public void setNounce(Integer Nounce) {
		this.Nounce = Nounce;
	}

	/**
	 * 
	 * @return
	 *     The OneMin
	 */
	public List<BittrexCandlestick> getOneMin() {
		return OneMin;
	}

	/**
	 * 
	 * @param OneMin
	 *     The OneMin
	 */
	public void setOneMin(List<BittrexCandlestick> OneMin) {
		this.OneMin = OneMin;
	}

	/**
	 * 
	 * @return
	 *     The TenMin
	 */
	public List<BittrexCandlestick> getTenMin() {
		return TenMin;
	}

	/**
	 * 
	 * @param TenMin
	 *     The TenMin
	 */
	public void setTenMin(List<BittrexCandlestick> TenMin) {
		this.TenMin = TenMin;
	}

	/**
	 * 
	 * @return
	 *     The Hour
	 */
	public List<BittrexCandlestick> getHour() {
		return Hour;
	}

	/**
	 * 
	 * @param Hour
	 *     The Hour
	 */
	public void setHour(List<BittrexCandlestick> Hour) {
		this.Hour = Hour;
	}

	/**
	 * 
	 * @return
	 *     The Day
	 */
	public List<BittrexCandlestick> getDay() {
		return Day;
	}

	/**
	 * 
	 * @param Day
	 *     The Day
	 */
	public void setDay(List<BittrexCandlestick> Day) {
		this.Day = Day;
	}

}
