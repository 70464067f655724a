/*
 * Exception whose text lives in its own field and is read through getErrorMessage; getMessage
 * stays null because nothing is passed to the superclass.
 */
package co.velvevo.ztrader.chart;

public class ChartException extends Exception {

    private String message;

    public ChartException(final String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

}
