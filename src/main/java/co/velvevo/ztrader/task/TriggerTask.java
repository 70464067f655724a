/*
 * Runs one fired trigger on a background thread: it opens a log file on external storage, decrypts
 * the stored API credentials of the alert's exchange into an ExchangeSpecification and places a
 * market or limit order through the XChange trade service. A fixed-amount trigger trades its
 * value; any other type trades that value times the available base balance, and its limit price is
 * the last ticker price times the trigger's price. After an exchange error the order is retried
 * with the amount shrinking by a fixed step. Progress and result notifications share one ID, and
 * handleResult closes the log, broadcasts completion and may delete the trigger.
 */
package co.velvevo.ztrader.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.webkit.MimeTypeMap;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.IntentFactory;
import co.velvevo.ztrader.util.OrderBuilder;
import co.velvevo.ztrader.util.PreferenceHelper;

import com.github.galraria.libproject.util.AESUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.Order.OrderType;
import org.knowm.xchange.dto.account.AccountInfo;
import org.knowm.xchange.dto.account.Wallet;
import org.knowm.xchange.dto.marketdata.Ticker;
import org.knowm.xchange.dto.trade.LimitOrder;
import org.knowm.xchange.dto.trade.MarketOrder;
import org.knowm.xchange.exceptions.ExchangeException;
import org.knowm.xchange.exceptions.NotAvailableFromExchangeException;
import org.knowm.xchange.exceptions.NotYetImplementedForExchangeException;
import org.knowm.xchange.service.polling.account.PollingAccountService;
import org.knowm.xchange.service.polling.marketdata.PollingMarketDataService;
import org.knowm.xchange.service.polling.trade.PollingTradeService;

/**
 * Places the order of a fired trigger and logs its progress to a file.
 */
public class TriggerTask extends AsyncTask<Object,String,Boolean> {
    private Context context;
    private Trigger trigger;
    /**
     * Taken from the trigger once in the constructor; it supplies the exchange index, currency
     * pair and tag used throughout the run.
     */
    private Alert alert;
    /**
     * Holds the order type, pair, amount and price; the retry loops shrink its amount in place and
     * notifySuccess reads the final values from it. It is created only after the credentials are
     * set up, and notifySuccess runs only when runTrigger returned true.
     */
    private OrderBuilder orderBuilder;
    /**
     * One random ID per task: progress, success and failure notifications of this run replace each
     * other, while other runs most likely draw a different ID.
     */
    private int notificationId;
    /**
     * Besides receiving the log, it is the file every notification of this task opens when tapped.
     */
    private File logFile;
    /**
     * Null when the file could not be opened, in which case log drops every message. A PrintWriter
     * built on a File buffers without auto-flush, so lines may only reach the file when
     * handleResult closes it.
     */
    private PrintWriter logWriter;
    /**
     * Eight significant digits with ties rounded toward zero, applied to the retry step, the
     * balance-based amount and the derived limit price. Example: 1.23456789 × 0.5 = 0.617283945
     * has nine significant digits and ends in an exact tie, so it becomes 0.61728394.
     */
    private MathContext mathContext;

    /**
     * Fraction of the amount at the first exchange error that each later failure subtracts.
     */
    private static final BigDecimal reductionFactor = new BigDecimal("0.01");
    /**
     * Text for log lines: 0.01 moved two places right is 1, which gives "1%".
     */
    private static final String reductionPercent = reductionFactor.movePointRight(2).toBigInteger().toString()+"%";

    /**
     * Creates the task for the given trigger.
     * @param context
     * @param trigger
     */
    public TriggerTask(Context context, Trigger trigger){
        this.context = context;
        this.trigger = trigger;
        this.alert = trigger.getAlert();
        this.mathContext = new MathContext(8, RoundingMode.HALF_DOWN);

        notificationId = new Random().nextInt();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return runTrigger(params);
    }

    @Override
    protected void onPostExecute(Boolean result){
        this.handleResult(result);
    }
    @Override
    protected void onProgressUpdate(String... progress){
        updateProgress(progress);
    }

    /**
     * Runs on the UI thread through onProgressUpdate; every publishProgress call in this class
     * passes a single status string, which becomes the text of the ongoing notification.
     */
    protected void updateProgress(String... values){
        super.onProgressUpdate(values);
        notifyActivated(values[0]);
    }

    /**
     * Places the trigger's order, reducing the amount on each exchange error until it succeeds.
     * @param params
     */
    protected Boolean runTrigger(Object... params){

        // The alert's exchange index selects the stored credentials, the specification, the
        // exchange instance and the request delay used in pause.
        int exchangeIndex = alert.getExchange();

        String exchangeName = ExchangeConfig.getExchangeName(exchangeIndex);

        // Currency pair to trade.
        CurrencyPair currencyPair = alert.getCurrencyPair();

        // Setup trigger log file.
        File rootDir = Environment.getExternalStorageDirectory();
        // Logs go under the external storage root in a folder named after the app, then
        // "triggers"; mkdirs does nothing when the folders exist, and if it cannot create them the
        // PrintWriter below fails to open.
        File myDir = new File(rootDir.getAbsolutePath() +"/"+context.getText(R.string.app_name)+"/triggers");
        myDir.mkdirs();

        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, hence the +1; %02d pads month, day, hour and minute to
        // two digits so the names sort by time.
        String time = ""
                +(String.format("%02d", calendar.get(Calendar.YEAR)))
                +(String.format("%02d", (calendar.get(Calendar.MONTH)+1)))
                +(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)))
                +"."
                +(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)))
                +(String.format("%02d", calendar.get(Calendar.MINUTE)));

        // The file name is trigger_YYYYMMDD.HHmm-<exchange name without hyphens, upper case><pair
        // without slash>.txt. A second run in the same minute for the same exchange and pair gets
        // the same name and overwrites the earlier log.
        String logFileName = "trigger_"+time+"-"+exchangeName.replace("-","").toUpperCase()+currencyPair.toString().replace("/","")+".txt";
        logFile = new File(myDir, logFileName);

        try {
            logWriter = new PrintWriter(logFile);
        } catch (FileNotFoundException fnfe){
            // Without a log file nothing is logged.
        }

        log("Trigger initiated. "+trigger);

        // Get the API data specific to the exchange selected in the trigger.
        UserData userData = AppData.loadExchangeData(context).get(exchangeIndex);

        // Connection settings for the exchange.
        ExchangeSpecification apiSpecification = ExchangeConfig.getExchangeSpecification(exchangeIndex);

        // Key the stored API credentials are encrypted with.
        SharedPreferences prefs = PreferenceHelper.getPreferences(context);
        // The decryption key comes from the preference stored under "orderIdGenerator", with a
        // fixed default string when that preference is missing.
        String encryptionKey = prefs.getString("orderIdGenerator", "DEFAULT_ENCRYPTION_KEY");

        // API key, stored encrypted.
        String apiKeyEnc = userData.get("API_KEY");
        try {
            // A failed decryption ends the run with false before any exchange call, so
            // handleResult shows the failure notification.
            String apiKey = AESUtils.decrypt(encryptionKey, apiKeyEnc);
            apiSpecification.setApiKey(apiKey);
        } catch (Exception e){
            e.printStackTrace();
            log("FAILED: Unable to decrypt API key.");
            return false;
        }

        // (As above with secret key)
        if (!ExchangeConfig.lacksSecretKey(exchangeIndex)) {
            // Reached only for exchanges not flagged by lacksSecretKey; for the others the
            // specification's secret key is left as ExchangeConfig set it.
            String secretKeyEnc = userData.get("SECRET_KEY");
            try {
                String secretKey = AESUtils.decrypt(encryptionKey, secretKeyEnc);
                apiSpecification.setSecretKey(secretKey);
            } catch (Exception e){
                e.printStackTrace();
                log("FAILED: Unable to decrypt secret key.");
                return false;
            }
        }

        // (As above with user ID.)
        if (ExchangeConfig.needsUsername(exchangeIndex)){
            // Only exchanges for which needsUsername is true get the decrypted CLIENT_ID, which is
            // set as the specification's user name.
            String clientIdEnc = userData.get("CLIENT_ID");
            try {
                String clientId = AESUtils.decrypt(encryptionKey, clientIdEnc);
                apiSpecification.setUserName(clientId);
            } catch (Exception e){
                e.printStackTrace();
                log("FAILED: Unable to decrypt user id.");
                return false;
            }
        }

        // Create an exchange instance with the applicable API user credentials.
        Exchange exchange = ExchangeConfig.createExchange(exchangeIndex);
        // Set before applySpecification so that applying the specification does not load remote
        // metadata from the exchange.
        apiSpecification.setShouldLoadRemoteMetaData(false);
        exchange.applySpecification(apiSpecification);

        // Get services specific to this exchange.
        PollingMarketDataService marketDataService = exchange.getPollingMarketDataService();
        // The market data service is used only for the ticker in the balance-based limit branch,
        // and the account service only for balances in the balance-based branches.
        PollingTradeService tradeService = exchange.getPollingTradeService();
        PollingAccountService accountService = exchange.getPollingAccountService();

        // For creating order objects.
        OrderType orderType;
        BigDecimal price = trigger.getPrice();
        // Trigger.BUY maps to a bid and every other side to an ask.
        orderType = (trigger.getSide()==Trigger.BUY)? OrderType.BID : OrderType.ASK;

        // Type and pair stay fixed for the whole run; each branch below sets the amount and, for
        // limit orders, the price.
        orderBuilder = new OrderBuilder()
                .setOrderType(orderType)
                .setPair(currencyPair);

        // Show progress in the ongoing notification.
        publishProgress("Placing order...");

        // Trigger.AMOUNT trades the trigger's value as an amount of the base currency; any other
        // type treats the value as a multiplier of the available base balance.
        if (trigger.getType() == Trigger.AMOUNT){

            // The trigger order involves a fixed-amount of the base currency.
            orderBuilder.setAmount(trigger.getValue());

            // If the order has no price, it's a market order.
            if (price == null){
                MarketOrder marketOrder = orderBuilder.buildMarketOrder();

                try {
                    log("Placing market order. "+marketOrder);
                    // Every API call in this task first waits the exchange's request delay,
                    // spacing the calls out.
                    pause();
                    tradeService.placeMarketOrder(marketOrder);
                    log("Order successfully placed.");
                    return true;
                } catch (ExchangeException e) {
                    e.printStackTrace();

                    // Begin retrying to place the order. Every failure is assumed to be the result of insufficient funds
                    // resulting from market conditions and/or client credentials. So, each time an order fails, reduce amount
                    // by 1%. Fail if amount reduced to zero.
                    BigDecimal reductionAmount = orderBuilder.getAmount().multiply(reductionFactor, mathContext);

                    log("Exchange returned error. Waiting a bit and trying again. error=("+e.getMessage()+")");
                    // The first pass of the loop resends the unchanged order, and the amount
                    // shrinks only after that retry fails as well. The step is fixed from the
                    // amount at the first error, so it does not compound: from 2.5 the step is
                    // 0.025, giving 2.475, then 2.45, and zero after 100 failures inside the loop.
                    while (true){
                        try {
                            pause();
                            tradeService.placeMarketOrder(marketOrder);
                            log("Order successfully placed.");
                            return true;
                        } catch (ExchangeException ee){
                            BigDecimal newAmount = orderBuilder.getAmount().subtract(reductionAmount);
                            orderBuilder.setAmount(newAmount);
                            publishProgress("Reducing trade amount to "+newAmount.stripTrailingZeros().toPlainString()+"...");
                            log("Exchange returned error. Reducing amount by "+reductionPercent+" to "+newAmount.toPlainString()+". error=("+ee.getMessage()+")");
                            marketOrder = orderBuilder.buildMarketOrder();

                            // Checked after rebuilding, so an order with a zero or negative amount
                            // is never sent. The signum test also catches overshooting below zero,
                            // which happens when the rounded step times 100 exceeds the amount.
                            if (orderBuilder.getAmount().signum() <= 0){
                                log("FAILED. Amount reduced as far as possible, still no success.");
                                return false;
                            }

                        } catch (Exception ee){
                            // An error other than ExchangeException during a retry ends the run at
                            // once, with no further attempts.
                            logFailure(ee);
                            return false;
                        }

                    }
                } catch (Exception e){
                    // Any error other than ExchangeException on the first attempt fails without
                    // retrying; logFailure chooses the wording.
                    e.printStackTrace();
                    logFailure(e);
                    return false;
                }
            } else {
                // Limit order at the trigger's price.
                LimitOrder limitOrder = orderBuilder
                        .setPrice(price)
                        .buildLimitOrder();

                // The same retry scheme as the market order above: one unchanged resend, then a
                // fixed 1% step per failure.
                try {
                    log("Placing limit order. "+limitOrder);
                    pause();
                    tradeService.placeLimitOrder(limitOrder);
                    log("Order successfully placed.");
                    return true;
                } catch (ExchangeException e) {
                    e.printStackTrace();

                    BigDecimal reductionAmount = orderBuilder.getAmount().multiply(reductionFactor, mathContext);
                    log("Exchange returned error. Waiting a bit and trying again. error=("+e.getMessage()+")");
                    while (true){
                        try {
                            pause();
                            tradeService.placeLimitOrder(limitOrder);
                            log("Order successfully placed.");
                            return true;
                        } catch (ExchangeException ee){
                            BigDecimal newAmount = orderBuilder.getAmount().subtract(reductionAmount);
                            orderBuilder.setAmount(newAmount);
                            publishProgress("Reducing trade amount to "+newAmount.stripTrailingZeros().toPlainString()+"...");
                            log("Exchange returned error. Reducing amount by "+reductionPercent+" to "+newAmount.toPlainString()+". error=("+ee.getMessage()+")");

                            // The price stays at the trigger's price between attempts; only the
                            // amount changes.
                            limitOrder = orderBuilder.buildLimitOrder();

                            if (orderBuilder.getAmount().signum() <= 0){
                                log("FAILED. Amount reduced as far as possible, still no success.");
                                return false;
                            }
                        } catch (Exception ee){
                            logFailure(ee);
                            return false;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    logFailure(e);
                    return false;
                }
            }
        } else {

            // For a variable-amount trigger order, look up the user's available balance.
            AccountInfo accountInfo;
            BigDecimal baseAvailable, counterAvailable;
            // Without balances the amount cannot be derived, so a failed lookup ends the run
            // without retrying.
            try {
                log("Getting balances");
                accountInfo = accountService.getAccountInfo();
            } catch (Exception e){
                log("Unable to get balances. "+e.getClass()+": "+e.getMessage());
                return false;
            }
            Wallet wallet = accountInfo.getWallet();
            // The counter balance is only written to the log line below.
            counterAvailable = wallet.getBalance(currencyPair.counter).getAvailable();
            baseAvailable = wallet.getBalance(currencyPair.base).getAvailable();
            log("Balances received: "+baseAvailable+" "+currencyPair.base.getCurrencyCode()+", "+counterAvailable+" "+currencyPair.counter.getCurrencyCode());


            // The amount is the available base balance times the trigger's value whichever side is
            // traded, rounded to eight significant digits; for example 0.8 available and a value
            // of 0.25 give 0.2.
            orderBuilder.setAmount(baseAvailable.multiply(trigger.getValue(), mathContext));

            // Same as above; a limit price is taken relative to the latest ticker price.
            if (price == null){

                // No price, don't worry about taking into account latest ask or bid price.
                MarketOrder marketOrder = orderBuilder.buildMarketOrder();
                // The same retry scheme as in the fixed-amount branch, starting from the
                // balance-derived amount.
                try {
                    log("Placing market order. "+marketOrder);
                    pause();
                    tradeService.placeMarketOrder(marketOrder);
                    log("Order successfully placed.");
                    return true;
                } catch (ExchangeException e) {
                    e.printStackTrace();

                    BigDecimal reductionAmount = orderBuilder.getAmount().multiply(reductionFactor, mathContext);
                    log("Exchange returned error. Waiting a bit and trying again. error=("+e.getMessage()+")");
                    while (true){
                        try {
                            pause();
                            tradeService.placeMarketOrder(marketOrder);
                            log("Order successfully placed.");
                            return true;
                        } catch (ExchangeException ee){
                            BigDecimal newAmount = orderBuilder.getAmount().subtract(reductionAmount);
                            orderBuilder.setAmount(newAmount);
                            publishProgress("Reducing trade amount to "+newAmount.stripTrailingZeros().toPlainString()+"...");
                            log("Exchange returned error. Reducing amount by "+reductionPercent+" to "+newAmount.toPlainString()+". error=("+ee.getMessage()+")");

                            marketOrder = orderBuilder.buildMarketOrder();

                            if (orderBuilder.getAmount().signum() <= 0){
                                log("FAILED. Amount reduced as far as possible, still no success.");
                                return false;
                            }
                        } catch (Exception ee){
                            logFailure(ee);
                            return false;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    logFailure(e);
                    return false;
                }
            } else {
                //Limit order. Get latest ticker. If failure getting ticker, fail immediately (no retries).
                Ticker ticker;
                try {
                    // The ticker request is paused like every other API call.
                    pause();
                    ticker = marketDataService.getTicker(currencyPair);
                } catch (Exception e){
                    log("FAILED: Unable to get ticker. "+e.getClass()+": "+e.getMessage());
                    return false;
                }
                BigDecimal lastPrice = ticker.getLast();

                log("Ticker received. "+lastPrice);

                // Here the trigger's price is a multiplier of the last traded price rather than an
                // absolute price: a last price of 250 and a trigger price of 1.02 give a limit of
                // 255.
                BigDecimal limitPrice = lastPrice.multiply(trigger.getPrice(), mathContext);

                LimitOrder limitOrder = orderBuilder
                        .setPrice(limitPrice)
                        .buildLimitOrder();

                try {
                    log("Placing limit order. "+limitOrder);
                    pause();
                    tradeService.placeLimitOrder(limitOrder);
                    log("Order successfully placed.");
                    return true;
                } catch (ExchangeException e) {
                    e.printStackTrace();

                    // All retries keep the limit price derived from this single ticker, so only
                    // the amount shrinks.
                    BigDecimal reductionAmount = orderBuilder.getAmount().multiply(reductionFactor, mathContext);
                    log("Exchange returned error. Waiting a bit and trying again. error=("+e.getMessage()+")");
                    while (true){
                        try {
                            pause();
                            tradeService.placeLimitOrder(limitOrder);
                            log("Order successfully placed.");
                            return true;
                        } catch (ExchangeException ee){
                            BigDecimal newAmount = orderBuilder.getAmount().subtract(reductionAmount);
                            orderBuilder.setAmount(newAmount);
                            publishProgress("Reducing trade amount to "+newAmount.stripTrailingZeros().toPlainString()+"...");
                            log("Exchange returned error. Reducing amount by "+reductionPercent+" to "+newAmount.toPlainString()+". error=("+ee.getMessage()+")");

                            limitOrder = orderBuilder.buildLimitOrder();

                            if (orderBuilder.getAmount().signum() <= 0){
                                log("FAILED. Amount reduced as far as possible, still no success.");
                                return false;
                            }
                        } catch (Exception ee){
                            logFailure(ee);
                            return false;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    logFailure(e);
                    return false;
                }
            }


        }
    }


    /**
     * Closes the log file, broadcasts that the task finished and notifies the user of the result.
     * A fulfilled trigger that is marked for cancelling is removed from the stored triggers.
     * @param result
     */
    protected void handleResult(Boolean result){
        // Runs on the UI thread with runTrigger's result.
        super.onPostExecute(result);

        // Close trigger log file.
        if (logWriter != null) {
            // Closing flushes the buffered log, so the file is complete before the notification
            // that opens it appears.
            logWriter.close();
        }

        // Broadcast that the task for this exchange finished.
        Intent intent = IntentFactory.createIntent(10009);
        // The exchange index is sent under "exchange" whether the order succeeded or failed.
        intent.putExtra("exchange", alert.getExchange());
        context.sendBroadcast(intent);

        if (result){
            notifySuccess();
            // Only a successful run deletes a trigger marked for cancelling; after a failure the
            // stored trigger is kept.
            if (trigger.getCancel()){

                // Get the stored triggers.
                Map<String, List<Trigger>> tagToTriggers = AppData.getTriggers(context);

                // Remove the fulfilled trigger from the list.
                List<Trigger> triggerList = tagToTriggers.get(alert.getTag());
                if (triggerList != null){
                    // List.remove matches by equals, so the stored entry goes only if Trigger's
                    // equality treats it as this trigger. A missing tag leaves the map unchanged,
                    // and it is still saved below.
                    triggerList.remove(trigger);
                }

                // Store the triggers without the fulfilled one.
                AppData.saveTriggers(context, tagToTriggers);
            }
        } else {
            notifyFailure();
        }
    }

    /**
     * One request delay of the alert's exchange, taken before each API call.
     */
    private void pause(){
        pauseTimes(1);
    }

    /**
     * Sleeps the exchange's request delay the given number of times; zero or a negative count does
     * not wait. An interrupt cuts the current sleep short and the loop continues, with the
     * thread's interrupt status cleared by the exception.
     */
    private void pauseTimes(int times){
        while (times > 0){
            try {

                // How long to wait between API calls.
                Thread.sleep(ExchangeConfig.getRequestDelay(alert.getExchange()));
            } catch (InterruptedException ie){
                // Ignore.
            }
            times--;
        }
    }

    /**
     * Writes a message to log file associated with this task.
     * @param text Message to write to log file.
     */
    private void log(String text){
        // Each line starts with the current time in bracketed Date.toString form; with no writer
        // the message is dropped.
        if (logWriter != null) {
            logWriter.println("["+(new Date())+"] "+text);
        }
    }

    private void logFailure(Exception e){
        // Both unsupported-operation exceptions give a message naming the exchange instead of the
        // exception text.
        if (e instanceof NotYetImplementedForExchangeException || e instanceof NotAvailableFromExchangeException){
            log("FAILED. Feature not supported by "+ ExchangeConfig.getExchangeName(alert.getExchange()));
        } else {
                log("FAILED. " + e.getClass().getName() + ": " + e.getMessage());
        }
    }

    /**
     * Notification to let user know the trigger order failed.
     */
    private void notifyFailure(){
        String statusMessage = "Trigger order failed.";
        String statusDetails = "Touch to view log file.";

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random request code keeps this PendingIntent from matching earlier ones, and
        // FLAG_CANCEL_CURRENT replaces any that does match.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), createLogIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification;

        // Vibrating may throw a SecurityException without the "android.permission.VIBRATE" permission,
        // so fall back to no-vibrate if SecurityException thrown.
        SharedPreferences prefs = PreferenceHelper.getPreferences(context);
        // Vibration is on unless the user has switched the preference off.
        boolean vibrateEnabled = prefs.getBoolean("pref_vibrate",true);

        if (vibrateEnabled) {
            try {
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(statusMessage)
                        .setContentIntent(pendingIntent)
                        .setContentText(statusDetails)
                        .setVibrate(new long[]{0, 250, 250, 250, 250})
                        .setLights(-30208, 2000, 2000)
                        .setSmallIcon(R.drawable.ic_status)
                        .setAutoCancel(true)
                        .build();
                // Uses the task's notification ID, so it replaces the ongoing progress
                // notification; auto-cancel removes it once it is tapped.
                notificationManager.notify(notificationId, notification);
            } catch (SecurityException se) {
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(statusMessage)
                        .setContentIntent(pendingIntent)
                        .setContentText(statusDetails)
                        .setLights(-30208, 2000, 2000)
                        .setSmallIcon(R.drawable.ic_status)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(notificationId, notification);
            }
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(statusMessage)
                    .setContentIntent(pendingIntent)
                    .setContentText(statusDetails)
                    .setLights(-30208, 2000, 2000)
                    .setSmallIcon(R.drawable.ic_status)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Notification to let user know an order was placed.
     */
    private void notifySuccess() {
        String statusMessage;
        String statusDetails = "Touch to view log file.";

        // A price is set on the builder only in the limit branches, so a null price means a market
        // order was placed.
        if (orderBuilder.getPrice() == null){
            // Market order.
            statusMessage = (orderBuilder.getOrderType()==OrderType.BID)? "Bought":"Sold";
        } else {
            // Limit order.
            statusMessage = (orderBuilder.getOrderType() == OrderType.BID)? "Placed bid:":"Placed ask:";
        }
        // Shows the amount after any reductions; for a limit bid of 1.50000000 the text is "Placed
        // bid: 1.5" followed by the base currency code.
        statusMessage += " "+orderBuilder.getAmount().stripTrailingZeros().toPlainString()+" "+alert.getCurrencyPair().base.getCurrencyCode();


        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), createLogIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification;



        // Vibrating may throw a SecurityException without the "android.permission.VIBRATE" permission,
        // so fall back to no-vibrate if SecurityException thrown.
        SharedPreferences prefs = PreferenceHelper.getPreferences(context);
        boolean vibrateEnabled = prefs.getBoolean("pref_vibrate",true);

        if (vibrateEnabled) {
            try {
                notification = new NotificationCompat.Builder(context)
                .setContentTitle(statusMessage)
                .setContentIntent(pendingIntent)
                .setContentText(statusDetails)
                .setVibrate(new long[]{0, 250, 250, 250, 250})
                .setLights(-30208, 2000, 2000)
                .setSmallIcon(R.drawable.ic_status)
                .setAutoCancel(true)
                .build();
                notificationManager.notify(notificationId, notification);
            } catch (SecurityException se) {
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(statusMessage)
                        .setContentIntent(pendingIntent)
                        .setContentText(statusDetails)
                        .setLights(-30208, 2000, 2000)
                        .setSmallIcon(R.drawable.ic_status)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(notificationId, notification);
            }
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(statusMessage)
                    .setContentIntent(pendingIntent)
                    .setContentText(statusDetails)
                    .setLights(-30208, 2000, 2000)
                    .setSmallIcon(R.drawable.ic_status)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(notificationId, notification);
        }
    }

    private void notifyActivated(String status){
        // This notification does not vibrate the phone.

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), createLogIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        // Ongoing, so the user cannot swipe it away while the order is being placed; it stays
        // until the success or failure notification with the same ID replaces it.
        Notification notification = new NotificationCompat.Builder(context)
                .setOngoing(true)
                .setContentTitle("Trigger activated")
                .setContentIntent(pendingIntent)
                .setContentText(status)
                .setLights(-30208, 2000, 2000)
                .setSmallIcon(R.drawable.ic_status)
                .build();
        notificationManager.notify(notificationId,notification);
    }

    private Intent createLogIntent(){
        // The view intent pairs the log file's URI with the MIME type the platform maps to "txt",
        // so a text viewer can open the log; the URI points at logFile even when it could not be
        // created.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        Intent viewFileIntent = new Intent();
        viewFileIntent.setAction(android.content.Intent.ACTION_VIEW);
        viewFileIntent.setDataAndType(Uri.fromFile(logFile), mime);
        return viewFileIntent;
    }
}
