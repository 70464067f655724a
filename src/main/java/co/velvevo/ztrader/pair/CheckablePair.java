/*
 * Pairs an Instrument with a checked flag for selectable list items, passing exchange and currency
 * pair lookups through to the instrument.
 */
package co.velvevo.ztrader.pair;

import co.velvevo.ztrader.keep.Instrument;

import org.knowm.xchange.currency.CurrencyPair;

public class CheckablePair {

	public Instrument instrument;
	boolean selected;

	public CheckablePair(Instrument instrument) {
		this.instrument = instrument;
		selected = false;
	}

	public int getExchange() {
		return instrument.getExchange();
	}

	public CurrencyPair getCurrencyPair() {
		return instrument.getCurrencyPair();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Equality and the hash code depend only on the instrument, so two wrappers for the same
	 * instrument match whatever their selected state. The getClass check also keeps subclasses
	 * from matching.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;

		if (obj == null) {
			result = false;
		} else {
			if (getClass() == obj.getClass()) {
				final CheckablePair other = (CheckablePair) obj;

				if (instrument.equals(other.getInstrument())) {
					result = true;
				}
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		return instrument.hashCode();
	}

	public Instrument getInstrument() {
		return instrument;
	}

	@Override
	public String toString() {
		return "CheckablePair [exchangeAndPair=" + instrument //$NON-NLS-1$
				+ ", selected=" + selected + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
