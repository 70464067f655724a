/*
 * Writes the exchange data returned by AppData.loadExchangeData as JSON to api_keys.txt, in a
 * folder named after the app under external storage. It then reports the full path, or a failure,
 * in a toast.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.AppData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

class ExportKeysOkListener implements DialogInterface.OnClickListener {

  final ExportKeysPreferenceListener outer;
  
  ExportKeysOkListener(ExportKeysPreferenceListener outer) {
    this.outer = outer;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + outer.activity.getText(R.string.app_name));
    // The mkdirs result is ignored. If the folder cannot be made, the PrintWriter constructor
    // throws FileNotFoundException and the failure toast shows.
    appDir.mkdirs();
    File apiKeysFile = new File(appDir, "api_keys.txt");
    Gson gsonAppData = new GsonBuilder()
      .enableComplexMapKeySerialization()
      .create();
    Object data = AppData.loadExchangeData(outer.activity);
    String json = gsonAppData.toJson(data);
    PrintWriter out;
    try {
      out = new PrintWriter(apiKeysFile);
      out.println(json);
      out.close();
      Toast.makeText(outer.activity, outer.activity.getText(R.string.wrote_to) + " " + apiKeysFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    } catch (FileNotFoundException e) {
      Toast.makeText(outer.activity, R.string.unable_to_write_to_file, Toast.LENGTH_SHORT).show();
    }
  }
  
}
