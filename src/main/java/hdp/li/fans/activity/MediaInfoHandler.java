/*
 * Turns the variety screen's background results into UI actions on the thread that created it. The
 * loader's threads send 1 after a play-address fetch, 2 on an exception and 3 once the poster is
 * decoded; the collect button's listener sends 4 or 5.
 */
package hdp.li.fans.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import hdp.li.fans.R;

/**
 * The variety screen's handler: 1 plays the episode whose addresses came (action_online), 2 says
 * the fetch failed, 3 shows the poster, 4 and 5 say the show is collected (new or already) and
 * grey the collect button.
 */
final class MediaInfoHandler extends Handler
{
    private final MediaInfo_zyCopyActivity activity;

    MediaInfoHandler(final MediaInfo_zyCopyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message m)
    {
        switch (m.what)
        {
        case 1:
            // The flag is false when the parser returned null, and then there is nothing to play.
            if (m.getData().getBoolean("data"))
            {
                final Intent intent = new Intent();
                intent.setAction("action_online");
                // The first address starts playing; the whole address list, its size and the
                // episode list go along so the player can move between them.
                intent.putExtra("path", activity.detailBean.get(0).getUrl());
                intent.putExtra("paths", activity.detailBean);
                intent.putExtra("name", activity.titleText);
                intent.putExtra("num", activity.detailBean.size());
                intent.putExtra("list_zy", activity.pageAdapter.getAll());
                intent.putExtra("", activity.sourceId);
                intent.putExtra("shortname", activity.mediaName);
                intent.setClass(activity.getApplicationContext(), VideoPlayerActivity.class);
                activity.startActivity(intent);
            }
            else
            {
                Toast.makeText(activity.getApplicationContext(), R.string.requset_error, Toast.LENGTH_SHORT).show();
            }
            break;
        case 2:
            Toast.makeText(activity.getApplicationContext(), R.string.requset_error, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            // The loader thread stored the bitmap in poster before it sent 3.
            activity.posterView.setImageBitmap(activity.poster);
            break;
        case 4:
        // Both cases make the collect button unclickable and grey its text; only the toast tells a
        // new entry from one already stored.
        case 5:
            Toast.makeText(activity.getApplicationContext(), m.what == 4 ? R.string.collection_success : R.string.data_exits,
                    Toast.LENGTH_SHORT).show();
            final Button button = (Button) activity.findViewById(R.id.bt_cc);
            button.setClickable(false);
            button.setTextColor(activity.getResources().getColor(R.color.gray));
            break;
        default:
            break;
        }
    }

}
