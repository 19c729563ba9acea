package hdp.li.fans.activity;

import android.os.AsyncTask;
import android.view.View;

import hdp.li.fans.bean.tvElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the history file (one played channel a line, newest last) into the history list, newest
 * first and each channel once, and shows it; while history is shown, the grid, or the hint when
 * there is none.
 */
final class HistoryLoadTask extends AsyncTask<Void, Void, ArrayList<tvElement>>
{
    /** Folder of the history file under external storage. */
    static final String historyDir = "hdpfans";

    private final TvActivityWithTitleImage activity;

    HistoryLoadTask(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    protected ArrayList<tvElement> doInBackground(final Void... params)
    {
        final ArrayList<tvElement> list = new ArrayList<tvElement>();
        final ArrayList<String> ids = new ArrayList<String>();
        try
        {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    new File(TvActivityWithTitleImage.ensureDir(historyDir), "hdpfans.txt"))));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // id, cid, name, icon, epg and src, separated by tabs
                final String[] fields = line.split("\t");
                // split drops trailing empty strings, so a line ending in empty fields yields
                // fewer than six and is skipped.
                if (fields.length < 6)
                    continue;
                final tvElement element = new tvElement();
                element.setId(fields[0]);
                element.setCid(fields[1]);
                element.setName(fields[2]);
                element.setIcon(fields[3]);
                element.setEpg(fields[4]);
                element.setSrc(fields[5]);
                // ids and list stay index-aligned. A repeated id moves to the front: lines A, B, A
                // give A, B.
                final int old = ids.indexOf(fields[0]);
                if (old >= 0)
                {
                    ids.remove(old);
                    list.remove(old);
                }
                ids.add(0, fields[0]);
                list.add(0, element);
            }
            reader.close();
        }
        catch (final Exception e)
        {
            // no history file yet
        }
        // The list is empty when the file is missing or unreadable. Lines read before an error are
        // kept.
        return list;
    }

    @Override
    protected void onPostExecute(final ArrayList<tvElement> list)
    {
        activity.historyList = list;
        TvActivityWithTitleImage.showHistory(activity, list);
        // If history was closed before the load ended, only the list is updated and nothing is
        // shown.
        if (activity.historyShown)
        {
            activity.historyGrid.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            activity.historyHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

}
