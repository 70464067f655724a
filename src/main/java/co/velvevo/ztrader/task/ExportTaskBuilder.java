/*
 * Fluent builder for HistoryExportTask that collects the context, output format, timestamp mode,
 * trade rows and target file. build only constructs the task, while execute builds it and starts
 * it with an empty argument array in one step. Fields left unset keep Java defaults, null or 0.
 */
package co.velvevo.ztrader.task;

import android.content.Context;

import co.velvevo.ztrader.items.TradeRow;

import java.io.File;
import java.util.List;

public class ExportTaskBuilder {

    private Context context;
    private int format;
    private int timestampMode;
    private List<TradeRow> trades;
    private File file;

    public ExportTaskBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public ExportTaskBuilder withFormat(int format) {
        this.format = format;
        return this;
    }

    public ExportTaskBuilder withTimestampMode(int timestampMode) {
        this.timestampMode = timestampMode;
        return this;
    }

    public ExportTaskBuilder withTrades(List<TradeRow> trades) {
        this.trades = trades;
        return this;
    }

    public ExportTaskBuilder withFile(File file) {
        this.file = file;
        return this;
    }

    public HistoryExportTask build() {
        return new HistoryExportTask(context, format, timestampMode, trades, file);
    }

    public void execute() {
        // Each call builds a fresh task from the current fields before starting it.
        build().execute(new String[0]);
    }
}
