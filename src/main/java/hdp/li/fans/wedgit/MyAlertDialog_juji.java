/*
 * Shows a long list as a two-level picker. The list is cut into pages of SubMenuNum items, a
 * Gallery shows one label per page, and a GridView shows the items of the chosen page. Picking a
 * page swaps the grid to that page's slice, and picking an item broadcasts its index in the full
 * list along with the list itself. list and SubMenuNum must be set before create, because create
 * reads both to build the pages.
 */
package hdp.li.fans.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Media_addr_interface;

import java.util.ArrayList;

public class MyAlertDialog_juji extends Dialog 

{	
	public MyAlertDialog_juji(Context context, int theme) 
	{

		super(context, theme);	
	}
	public MyAlertDialog_juji(Context context) 
	{

		super(context);	
	}


	public static class Builder 

	{	
		private static final String TAG="dialog builder";
		private Context context;	

		private View contentView;

		/**
		 * Page count, worked out in create by rounding list.size() / SubMenuNum up.
		 */
		private int menuNumColumns;
		private MenuAdapter menuAdapter;
		private SubMenuAdapter subMenuAdapter;
		private ArrayList<Media_addr_interface> list;
		/**
		 * Maps a page index to that page's slice of list; filled once in create.
		 */
		private SparseArray<ArrayList<Media_addr_interface>> siteList;
        private int SubMenuNum=35;
		/**
		 * Page last picked in the Gallery; it starts at 0, which matches the first page the grid
		 * shows.
		 */
		private int page;
		

		public ArrayList<Media_addr_interface> getList() {
			return list;
		}
		public void setList(ArrayList<Media_addr_interface> list) {
			this.list = list;
		}		
		public int getSubMenuNum() {
			return SubMenuNum;
		}
		public void setSubMenuNum(int subMenuNum) {
			SubMenuNum = subMenuNum;
		}


		public Builder(Context context) 

		{
			this.context = context;
		}
		
		public Builder(Context context,ArrayList<Media_addr_interface> list) 

		{
			this.context = context;
			this.list=list;
		}

		public Builder setContentView(View v) 
		{
			this.contentView = v;
			return this;
		}

		public MyAlertDialog_juji create() 
		{

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final MyAlertDialog_juji dialog = new MyAlertDialog_juji(context, R.style.dialog);
			
			View layout = inflater.inflate(R.layout.dialog2, null);	

			
			Gallery  gv_menu = (Gallery) layout.findViewById(R.id.gv_dialog_menu);
			final GridView gv_subMenu=(GridView) layout.findViewById(R.id.gv_dialog_submenu);
			
			// Ceiling division: with 80 items and SubMenuNum 35, 80/35 = 2 and 80 % 35 = 10, so
			// there are 3 pages.
			menuNumColumns = list.size()/SubMenuNum;
			if(list.size()%SubMenuNum!=0)
				menuNumColumns++;
			
			Log.i(TAG,""+menuNumColumns);
			
			gv_menu.setSpacing(20);
			
			//get all menu as string
			ArrayList<String> strList=new ArrayList<String>();
			siteList=new SparseArray<ArrayList<Media_addr_interface>>();

			// Full pages hold SubMenuNum items, and the last, shorter page runs to the end. In the
			// 80-item case page 0 holds 0 to 34, page 1 holds 35 to 69 and page 2 holds 70 to 79,
			// each labelled by its first and last names.
			for(int i=0;i<menuNumColumns;i++)
			{

				// Not negative when the list has at least SubMenuNum*(i+1) items, meaning page i
				// is full.
				if((list.size()-SubMenuNum*(i+1))>=0)
				{
					strList.add(list.get(SubMenuNum*i).getName()+"-"+list.get(SubMenuNum*(i+1)-1).getName());
					ArrayList<Media_addr_interface> sites=new ArrayList<Media_addr_interface>();
					
					for(int j=SubMenuNum*i;j<SubMenuNum*(i+1);j++)
					  sites.add(list.get(j));
					
					siteList.put(i, sites);
				}
				
				else
				{
					strList.add(list.get(SubMenuNum*i).getName()+"-"+list.get(list.size()-1).getName());
                    
					ArrayList<Media_addr_interface> sites=new ArrayList<Media_addr_interface>();
					
					for(int j=SubMenuNum*i;j<list.size();j++)
					  sites.add(list.get(j));
					
					siteList.put(i, sites);
				}
			}
			
			menuAdapter=new MenuAdapter(context, strList);
			// The grid starts on page 0, matching MenuAdapter's starting highlight.
			subMenuAdapter=new SubMenuAdapter(context, siteList.get(0));
			
			
			gv_menu.setAdapter(menuAdapter);
			gv_subMenu.setAdapter(subMenuAdapter);	
			
			Log.v("dev.user***gv.getwidth1111",gv_menu.getWidth()+"");

			gv_menu.setFocusable(true);
			gv_subMenu.setFocusable(true);		

			gv_subMenu.requestFocus();
			gv_subMenu.setSelection(0);


			gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					page=position;

					// The grid is rebuilt only when the page actually changes; picking the current
					// page again leaves it as it is.
					if(menuAdapter.setSelectedId(position))
					{						
						subMenuAdapter=new SubMenuAdapter(context, siteList.get(position));

						gv_subMenu.setAdapter(subMenuAdapter);

					}
				}
			});



			gv_subMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent intent=new Intent();
					intent.setAction("android.basic.dialogmiss.juji");
					intent.setPackage(context.getPackageName());
					// Turns the position within the page back into an index in list; for example,
					// page 2 and position 4 with 35 per page gives 74.
					intent.putExtra("chooseId", ((page*SubMenuNum)+position));
					intent.putExtra("list_juji", list);
					context.sendBroadcast(intent);
					Log.i(TAG, "boardcast send\ufffd\ufffd");

				}
			});




			// Returning false consumes no key, so the dialog's own key handling still runs.
			dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
					return false;
				}
			});

			dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			dialog.setContentView(layout);			

			return dialog;
		}

		/**
		 * Gallery adapter of page labels; it shows the selected page in gold and the others in
		 * white.
		 */
		class MenuAdapter extends MyArrayAdapter<String>
		{
			private Context mContext;
			private int selectedId;

			public MenuAdapter(Context ctx, ArrayList<String> items) {
				super(ctx, items);

				mContext=ctx;
				selectedId=0;
			}


			public int getSelectedId() {
				return selectedId;
			}

			/**
			 * Returns true and redraws only when the selection changes, which lets the click
			 * handler skip rebuilding the grid.
			 */
			public boolean setSelectedId(int selectedId) {	
				boolean b=false;
				if(this.selectedId != selectedId)
				{					
					this.selectedId=selectedId;
					notifyDataSetChanged();
					b=true;
				}			

				return b;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				String str=getItem(position);
				
				// Recycled views are reused as they are, so the text and colour below are set on
				// every call to clear the last item's state.
				if(convertView==null)
				{
					LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView=inflater.inflate(R.layout.gridview_item_zy_menu, null);
				}

				TextView tv=(TextView) convertView.findViewById(R.id.zy_ga_item_menu);
				tv.setText(str);
							

				if(selectedId==position)
					tv.setTextColor(mContext.getResources().getColor(R.color.gold));
				else
					tv.setTextColor(mContext.getResources().getColor(R.color.white));
	
				return convertView;
			}
		}


		/**
		 * Grid adapter for one page's items. selectedId starts at -1, so no item is drawn gray
		 * until setSelectedId picks one.
		 */
		class SubMenuAdapter extends MyArrayAdapter<Media_addr_interface>
		{
			private Context mContext;
			private int selectedId;

			public SubMenuAdapter(Context ctx, ArrayList<Media_addr_interface> items) {
				super(ctx, items);

				mContext=ctx;
				selectedId=-1;
			}


			public int getSelectedId() {
				return selectedId;
			}

			public boolean setSelectedId(int selectedId) {
				boolean b=false;
				if(this.selectedId != selectedId)
				{					
					this.selectedId=selectedId;
					notifyDataSetChanged();
					b=true;
				}			

				return b;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Media_addr_interface site=getItem(position);
				
				
				if(convertView==null)
				{
					LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView=inflater.inflate(R.layout.gridview_item_zy_menu, null);
				}

				TextView tv=(TextView) convertView.findViewById(R.id.zy_ga_item_menu);
				tv.setText(site.getName());

				if(selectedId==position)
					tv.setTextColor(mContext.getResources().getColor(R.color.gray));
				else
					tv.setTextColor(mContext.getResources().getColor(R.color.white));


				return convertView;
			}
		}

	}

}
