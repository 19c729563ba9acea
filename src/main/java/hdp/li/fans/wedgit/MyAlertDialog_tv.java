/*
 * Shows the channels of a given TvList in a titled grid dialog. When a channel is picked, it
 * downloads the full channel list on a worker thread and opens TvLoadingViewActivity with it. The
 * worker posts to a Handler, which shows a progress dialog and then either dismisses it and starts
 * the activity or shows a network error toast. The picked position, the fetched list and the
 * progress dialog are Builder fields shared by the click, the thread and the Handler.
 */
package hdp.li.fans.wedgit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.activity.TvLoadingViewActivity;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.TvList;
import hdp.li.fans.parser.TvListXmlPullParser;

import java.util.ArrayList;

public class MyAlertDialog_tv extends Dialog 

{	
	public MyAlertDialog_tv(Context context, int theme) 
	{
		super(context, theme);	
	}
    
	public MyAlertDialog_tv(Context context) 

	{
		super(context);	
	}
	public static class Builder{	
		private static final String TAG="dialog builder";
		private Context context;	
		private View contentView;
		private SubMenuAdapter subMenuAdapter;
		private TvList tvList;
		private TvList allTvList;
		private String tvTitle;
		private String tvId;
		private String tvUrl;
		private int position;
		private ProgressDialog progressDialog;		
		/**
		 * Message codes that the Handler below reads.
		 */
		private static final int  accessData = 17;
		private static final int  netError = 18;
		private static final int  showProgress = 19;

		public Builder(Context context, String title, String id, String url, TvList sites) 
		{
			this.context = context;
			this.tvList=sites;
			this.tvTitle = title;
			this.tvUrl = url;
			this.tvId = id;
		}

		public Builder setContentView(View v) 
		{
			this.contentView = v;
			return this;
		}

		public MyAlertDialog_tv create() 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MyAlertDialog_tv dialog = new MyAlertDialog_tv(context, R.style.dialog);
			
			View layout = inflater.inflate(R.layout.dialog3, null);	
			
			TextView  tv_title = (TextView) layout.findViewById(R.id.gv_dialog_title);
			tv_title.setText(tvTitle);
			final GridView gv_subMenu=(GridView) layout.findViewById(R.id.gv_dialog_submenu);			
			subMenuAdapter=new SubMenuAdapter(context, tvList.getChannels());
			gv_subMenu.setAdapter(subMenuAdapter);			
			gv_subMenu.setFocusable(true);			
			gv_subMenu.requestFocus();
			gv_subMenu.setSelection(0);

			gv_subMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Saved for startTvLoading, which runs later on the Handler.
					Builder.this.position = position;

					myThread myThread = new myThread();
					myThread.start();
				}
			});
			
			dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			dialog.setContentView(layout);			

			return dialog;
		}


		/**
		 * Returns how many channels of item's type come before item in tvList, which is its rank
		 * within its type. For example, types A, B, A, A with the match at index 3 gives 2. If no
		 * id matches, the count of that type is returned.
		 */
		public int findPosition(int position, Channel item){
			int i,j = 0;
			for(i = 0; i<tvList.getChannels().size();i++){
				if(tvList.getChannels().get(i).getType().equals(item.getType())){
					if(tvList.getChannels().get(i).getId() == item.getId())
						return j;
					else j++;
				}
			}
			return j;
		}
		
		class myThread extends Thread {		
			@Override
			public void run() {
				boolean flag = accessData();
				Message msg = new Message();
				if (flag) {
					msg.what = accessData;
					handler.sendMessage(msg);	
				} else {
					msg.what = netError;// 提示用户无网络

					handler.sendMessage(msg);
				}
			}
		}

		/**
		 * Made when the Builder is built, so it is bound to the looper of the thread that built
		 * it; the worker's messages are handled there, not on the worker.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case accessData:
					// No null check is needed here, because accessData queues showProgress before
					// this message on the same Handler, and messages run in the order sent.
					progressDialog.dismiss();
					startTvLoading();
					break;

				case netError:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(context,
							context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT)
							.show();
					break;

				case showProgress:
					progressDialog = ProgressDialog.show(context, context.getResources().getString(
							R.string.progressDialog_title), context.getResources().getString(R.string.progressDialog_info));
					break;
				}
			}
		};
		
		public boolean accessData() {
			// Posted before the blocking download, so the progress dialog shows while the download
			// runs.
			handler.sendEmptyMessage(showProgress);
			allTvList = TvListXmlPullParser.getTvList(tvUrl);
			if(allTvList != null){
				return true;
			} else return false;
		}
		
		public void startTvLoading(){
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("tvlist", allTvList);
			int i = 0;
			// Finds the index of tvId in the fetched id list; for example, ids 3, 5, 8 with tvId
			// "5" give type 1. If tvId is not there, i ends equal to the number of ids.
			for(i=0;i<allTvList.getIds().size();i++){
				if(Integer.valueOf(tvId).equals(allTvList.getIds().get(i))){
					break;
				}
			}
			b.putInt("type", i);
			// position is the index picked in this dialog's own grid, passed on unchanged.
			b.putInt("position", position);
			intent.setClass(context.getApplicationContext(),TvLoadingViewActivity.class);
			intent.putExtras(b);
			context.startActivity(intent);
		}
		
	 	class SubMenuAdapter extends MyArrayAdapter<Channel>
	 	{
	 		private Context mContext;

	 		public SubMenuAdapter(Context ctx, ArrayList<Channel> items) {
	 			super(ctx, items);
	 			mContext=ctx;
	 		}

	 		@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Channel site=getItem(position);
				if(convertView==null)
				{
					LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView=inflater.inflate(R.layout.gridview_item_zy_menu, null);
				}

				TextView tv=(TextView) convertView.findViewById(R.id.zy_ga_item_menu);
				// Only the title is shown; this adapter keeps no selection state.
				tv.setText(site.getTitle());
				
				return convertView;
			}
		}
	}

}
