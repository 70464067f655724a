/*
 * Requests a deposit address for one currency from an account service in the background. On
 * success it shows the address in a dialog with a copy button; on failure it shows a toast with a
 * readable error. A long toast announces the request in onPreExecute and is cancelled when the
 * result arrives.
 */
package co.velvevo.ztrader.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import org.knowm.xchange.currency.Currency;
import org.knowm.xchange.exceptions.ExchangeException;
import org.knowm.xchange.exceptions.NotAvailableFromExchangeException;
import org.knowm.xchange.exceptions.NotYetImplementedForExchangeException;
import org.knowm.xchange.service.polling.account.PollingAccountService;

public class DepositAddressTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * context, currencyCode and address are package-private because CopyAddressListener reads
     * them.
     */
    Context context;
    String currencyCode;
    private PollingAccountService service;
    String address;
    private String errorMessage;
    private Toast toast;

    public DepositAddressTask(Context context, PollingAccountService service, String currencyCode){
        this.context = context;
        this.service = service;
        this.currencyCode = currencyCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        toast = Toast.makeText(context, R.string.getting_deposit_address, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            address = service.requestDepositAddress(new Currency(currencyCode));
            return true;
        } catch (ExchangeException ex){
            errorMessage = context.getString(R.string.exchange_returned_error) + ex.getMessage();
        } catch(NotAvailableFromExchangeException ex){
            errorMessage = context.getString(R.string.exchange_does_not_support_feature);
        } catch(NotYetImplementedForExchangeException ex){
            errorMessage = context.getString(R.string.exchange_feature_not_yet_implemented);
            ex.printStackTrace();
        } catch (Exception ex){
            errorMessage = ex.getMessage();
        }
        // A null message falls back to a generic text. A message mentioning "generating", in any
        // letter case, is replaced with the address-being-generated text.
        if(errorMessage == null){
            errorMessage = context.getString(R.string.unknown_error_occurred);
        } else if(errorMessage.toLowerCase().contains("generating")){
            errorMessage = context.getString(R.string.address_being_generated);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean output) {
        super.onPostExecute(output);
        // Cancels the progress toast in both outcomes.
        toast.cancel();
        if(output){
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.dialog_edit_text, null);
            EditText input = (EditText) layout.findViewById(R.id.editText1);
            // Removing the key listener keeps the address selectable but not editable.
            input.setKeyListener(null);
            input.setText(address);
            new AlertDialog.Builder(context).setTitle(currencyCode + " " + context.getString(R.string.deposit_address)).setView(layout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.copy, new CopyAddressListener(this)).show();
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
