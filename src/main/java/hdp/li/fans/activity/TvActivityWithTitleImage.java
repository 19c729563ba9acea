/*
 * Shows a TV channel screen with a channel menu list, a channel grid filled through ChannelLoader,
 * and a history grid fed from FavoriteDatabase. onCreate binds the views and gives the history
 * button first focus. It then either shows a hint when the database is empty or starts
 * HistoryLoadTask, and finally requests the channel list. showChannels and showHistory install
 * fresh adapters that share one HttpUtil and the activity's ChannelHandler. writeToFile appends
 * text to a file in a folder, such as one ensureDir returns, on external storage.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.db.FavoriteDatabase;
import hdp.li.fans.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class TvActivityWithTitleImage extends Activity
{
    private ListView channelList;

    GridView channelGrid;

    TextView titleText;

    LinearLayout loadingLayout;

    ChannelMenuAdapter menuAdapter = null;

    ChannelAdapter channelAdapter = null;

    HistoryAdapter historyAdapter = null;

    HttpUtil httpClient = null;

    GridView historyGrid;

    Button historyButton;

    LinearLayout historyHint;

    String url;

    int retryCount;

    private ChannelLoader channelLoader = null;

    ArrayList historyList = null;

    int selectedIndex = 0;

    int focusedIndex = 0;

    private final int columnCount = 4;

    boolean loaded = false;

    /**
     * True when the database was empty and the hint is shown, false when the history task was
     * started.
     */
    boolean historyShown = false;

    /**
     * Name of the file writeToFile appends to inside the directory it is given.
     */
    private String historyFileName = "hdpfans.txt";

    /**
     * Made at construction, so it exists before onCreate, and it is the handler passed to every
     * ChannelLoader and adapter.
     */
    Handler handler = new ChannelHandler(this);

    /**
     * Returns the named folder under the external storage root, first creating it and any missing
     * parents when it does not exist.
     */
    public static File ensureDir(final String str)
    {
        final File sdDir = Environment.getExternalStorageDirectory();
        final File dir = new File(sdDir, str);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    // Shows the given channels in the channel grid
    static void showChannels(final TvActivityWithTitleImage activity, final ArrayList list)
    {
        if (activity.httpClient == null)
            activity.httpClient = new HttpUtil();
        // A fresh adapter is set on every call; the shared HttpUtil is made the first time it is
        // needed and reused after that.
        activity.channelAdapter = new ChannelAdapter(activity, list, activity.handler,
                activity.httpClient);
        activity.channelGrid.setAdapter(activity.channelAdapter);
    }

    // Shows the given history entries in the history grid and wires its listeners
    static void showHistory(final TvActivityWithTitleImage activity, final ArrayList list)
    {
        if (activity.httpClient == null)
            activity.httpClient = new HttpUtil();
        activity.historyAdapter = null;
        // Unlike showChannels, this adapter gets the application context, and all three listeners
        // are attached again on every call.
        activity.historyAdapter = new HistoryAdapter(activity.getApplicationContext(), list,
                activity.handler, activity.httpClient);
        activity.historyGrid.setAdapter(activity.historyAdapter);
        activity.historyGrid.setOnItemSelectedListener(new HistorySelectListener(activity));
        activity.historyGrid.setOnFocusChangeListener(new HistoryFocusListener(activity));
        activity.historyGrid.setOnItemClickListener(new HistoryItemListener(activity));
    }

    public final void writeToFile(final File dir, final String str)
    {
        // Nothing is written and no toast appears unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            try
            {
                final File file = new File(dir, historyFileName);
                // Opened in append mode, so each call adds str after earlier content; the bytes
                // use the platform default charset.
                final FileOutputStream fos = new FileOutputStream(file, true);
                try
                {
                    fos.write(str.getBytes());
                }
                finally
                {
                    // Closing in finally releases the stream even when write throws; that
                    // exception then reaches the catch below and the toast is skipped.
                    fos.close();
                }
                Toast.makeText(getApplicationContext(), "写入成功", Toast.LENGTH_SHORT)
                        .show();
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }
    }

    public final void loadChannels(final String url)
    {
        // A new loader is made for each call and given the shared handler.
        channelLoader = new ChannelLoader(this, handler);
        try
        {
            channelLoader.load(url);
        }
        catch (final Exception e)
        {
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv);
        channelList = (ListView) findViewById(R.id.lv_tvmenu);
        menuAdapter = new ChannelMenuAdapter(this, getApplicationContext());
        channelList.setAdapter(menuAdapter);
        channelGrid = (GridView) findViewById(R.id.gv_channel);
        loadingLayout = (LinearLayout) findViewById(R.id.tv_loadingview);
        titleText = (TextView) findViewById(R.id.tv_tv_title);
        historyButton = (Button) findViewById(R.id.bt_history_tv);
        historyHint = (LinearLayout) findViewById(R.id.ll_history_hint);
        historyButton.setFocusable(true);
        historyButton.setFocusableInTouchMode(true);
        // At start the history button holds focus and the highlight colour.
        historyButton.requestFocus();
        historyButton.setTextColor(getResources().getColor(
                R.color.darkblackgold));
        historyGrid = (GridView) findViewById(R.id.gv_channel_history);
        final FavoriteDatabase db = new FavoriteDatabase(this);
        // An empty database shows the hint and hides the channel grid instead of loading history.
        if (db.isEmpty())
        {
            historyShown = true;
            historyHint.setVisibility(View.VISIBLE);
            channelGrid.setVisibility(View.INVISIBLE);
        }
        else
        {
            historyShown = false;
            final HistoryLoadTask task = new HistoryLoadTask(this);
            // History loads through the task, and the lines below run without waiting for it.
            task.execute(new Void[0]);
        }
        channelGrid.setOnItemClickListener(new ChannelItemListener(this));
        channelGrid.setOnItemSelectedListener(new ChannelSelectListener(this));
        channelGrid.setOnFocusChangeListener(new ChannelFocusListener(this));
        channelList.setOnItemClickListener(new MenuSelectListener(this));
        historyButton.setOnClickListener(new HistoryClickListener(this));
        // Channels are requested only after all grid, menu and button listeners are attached.
        loadChannels("http://t.guozitv.com/member/my_list_one.php?uid=admin");
    }

}
