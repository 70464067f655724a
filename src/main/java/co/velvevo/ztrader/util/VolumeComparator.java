/*
 * Orders coins by USD volume, largest first, parsing the volume strings as BigDecimal.
 */
package co.velvevo.ztrader.util;

import co.velvevo.ztrader.market.Coin;

import java.math.BigDecimal;
import java.util.Comparator;

final class VolumeComparator implements Comparator<Coin>{
	@Override
	public int compare(Coin lhsCoin, Coin rhsCoin) {
		String lhsValue = lhsCoin.getVolume().getUSD();
		String rhsValue = rhsCoin.getVolume().getUSD();

		// "?" counts as zero, so unknown volumes sort last instead of making new BigDecimal throw
		// on an unparsable string.
		if (lhsValue.equals("?")) { //$NON-NLS-1$
			lhsValue = "0.0"; //$NON-NLS-1$
		}

		if (rhsValue.equals("?")) { //$NON-NLS-1$
			rhsValue = "0.0"; //$NON-NLS-1$
		}

		BigDecimal lhs = new BigDecimal(lhsValue);
		BigDecimal rhs = new BigDecimal(rhsValue);
		// Comparing rhs to lhs reverses the natural order: volumes 5 and 9 sort as 9, then 5.
		return rhs.compareTo(lhs);
	}
}
