/*
 * Wraps a notification layout in a FrameLayout and exposes setters for its title text, a percent
 * label and a progress bar. The constructor inflates the layout into this view and then looks up
 * the three child views, so the setters work only after construction.
 */
package hdp.li.fans.wedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hdp.li.fans.R;

/**
 * View to make custom Notifications.
 */
public class NotificationView extends FrameLayout {

    private View rootview;

    private TextView tv_title;
    private TextView tv_percent;
    private ProgressBar pb;


    public NotificationView(Context context) {
        super(context);
        // Inflating with this view as the root attaches the layout as a child, so initView can
        // find the children by id.
        rootview = makeControllerView(context);
        initView(rootview);
    }

    protected View makeControllerView(Context context) {
        // Create the layout
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflater.inflate(R.layout.notification,
                this);
    }

    private void initView(View root){
        tv_title = (TextView) root.findViewById(R.id.notificationTitle);
        tv_percent = (TextView) root.findViewById(R.id.notificationPercent);
        pb = (ProgressBar)root.findViewById(R.id.notificationProgress);
    }

    public void setTextViewTitle(String title){
        tv_title.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd ");
    }

    /**
     * The number is shown with a percent sign, for example 42 becomes "42%". The bar itself is set
     * separately through setProgress.
     */
    public void setTextViewPercent(int percent){
        tv_percent.setText(percent+"%");
    }

    public void setProgress(int progress){
        pb.setProgress(progress);
    }
}
