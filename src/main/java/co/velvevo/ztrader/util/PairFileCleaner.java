/*
 * Deletes the cached files pairs-0.json through pairs-32.json, one per exchangeNames index, from
 * the zTrader folder in external storage. The folder is created if it does not exist.
 */
package co.velvevo.ztrader.util;

import android.os.Environment;

import java.io.File;

public class PairFileCleaner {

	public static void deleteCachedPairs (){

		File mediaStorageDir = new File (Environment.getExternalStorageDirectory ().getAbsolutePath ()
				+ "/zTrader");
		mediaStorageDir.mkdirs ();

		for (int i = 0; i < ExchangeConfig.exchangeNames.length; i++) {
			File jsonFile = new File (mediaStorageDir, "pairs-" + i + ".json");
			if (jsonFile.exists ()) {
				jsonFile.delete ();
			}
		}
	}
}
