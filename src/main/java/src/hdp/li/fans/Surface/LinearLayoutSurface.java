/*
 * Builds rows for a content surface. Each doCreateSingerSurface call renders one row: a title bar
 * above a horizontally scrolling single-row GridView filled by an ItemAdapter. Every row shares
 * this object's state: the per-row visible windows in first and last, indexed by the grid's id
 * minus one; the column offset tagNum, carried from row to row on focus change; and the static
 * lastChooseId. Selecting past a window edge scrolls that row by one item width, and clicking an
 * item opens either another listing or a details screen. getImage separately downloads and decodes
 * a bitmap from a URL.
 */
package src.hdp.li.fans.Surface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.activity.DetailsActivity;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import src.hdp.li.fans.Contans.DetailsTable;
import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.Contans.TypeConstans;
import src.hdp.li.fans.adapter.ItemAdapter;
import src.hdp.li.fans.testAutoLayout.AutoLayoutDetails;

public class LinearLayoutSurface extends LinearLayout{
  
 private Context context=null;
 private ItemAdapter itemAdapter=null;//物件配飾器
 private ArrayList<Integer> alViewId=null;//记录每个GridView的id
 private myHandler hander;
 private int width=0;//记录所有Item的长度(即选中后默认往右偏移的距离)
 /**
  * Static, so all rows and instances share one last selection; the constructor resets it to 0,
  * and a row gaining focus sets it to that row's own selection.
  */
 private static int lastChooseId=0;//上次选中Item的ID
 /**
  * Offset of the selection from the left edge of the visible window. It is saved when a row loses
  * focus and applied to the row that gains focus next, so the column position carries across rows.
  */
 private int tagNum=0;
 private boolean tagFirst=false;
 private boolean tagLast=false;
 /**
  * Visible window of item positions for each row. Entry i-1 belongs to the grid with id i, so rows
  * must be given ids 1, 2, 3 and so on in the order they are rendered.
  */
 private ArrayList<Integer> first=new ArrayList<Integer>();
 private ArrayList<Integer> last=new ArrayList<Integer>();
 private boolean flag=false;
 /**
  * Every rendered grid, in render order; the handler uses only the first entry.
  */
 public ArrayList<GridView> algv=new ArrayList<GridView>();
 /**
  * Each row's click listener reads this field at click time, so all rows use the value from the
  * latest doCreateSingerSurface call; values 1 to 5 map to a detail type.
  */
 private int buttonId=1;
 private ImageFetcher mImageFetcher;

 private ImageCache.ImageCacheParams cacheParams = null;
 /**
  * width is the pixel width of one item, used both as the grid column width and as the scroll
  * step.
  */
 public LinearLayoutSurface(Context context,int width,ImageFetcher mImageFetcher,ImageCache.ImageCacheParams cacheParams,int buttonId) {  
	  super(context);
	  
	  this.context=context;
	  this.buttonId=buttonId;
	  this.width=width;
	  
	  hander=new myHandler();
	  lastChooseId=0;
	  
	  this.mImageFetcher=mImageFetcher;
	  this.cacheParams = cacheParams;
	  
	  setOrientation(VERTICAL);  
	  
	  LayoutParams lp1=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	  setLayoutParams(lp1);
	  
 }
 @Override
 public myHandler getHandler(){
  return hander;
 }
 
 public LinearLayout doCreateSingerSurface(boolean flag,int buttonId,String type_name,String typeUrl,DetailsTypeTable dtt,ArrayList<Integer> alViewId,Integer gvid,int customGvUpId){
	  // Set before rendering, so rows built earlier also start using the new value for their
	  // clicks.
	  this.buttonId=buttonId;
	  LinearLayout ll=SurfaceRender(flag,buttonId,type_name, typeUrl, dtt, alViewId,gvid,customGvUpId);	//实例化一个首面板
	  return ll;
 }
 public void doCreateSurface(ArrayList<TypeConstans> alt,ArrayList<Integer> alViewId,Integer id){
	  
  flag=false;
  for(int i=0;i<alt.size();i++){
  }
 }
 
 public class myHandler extends Handler{
  
  public myHandler() {   
  }
  @Override
  public void handleMessage(Message msg){   
   Log.v("tag","accessMessage");//输出处理标签和信息
   switch(msg.what){
     // Message 2 reattaches itemAdapter, which belongs to the most recently rendered row, to the
     // first grid; other codes are ignored.
     case 2:
      algv.get(0).setAdapter(itemAdapter);
      break;    
     default:   
      break;
   }
  }
 }
 
 /**
  * Returns a vertical block: the title bar, then a HorizontalScrollView wrapping a horizontal
  * LinearLayout that holds the grid. The grid id is appended to alViewId, and gridViewId is the
  * focus-up target for the row with id 1.
  */
 private LinearLayout SurfaceRender(boolean flag,int bId,String type_name,String typeUrl,DetailsTypeTable dtt,ArrayList<Integer> alViewId,Integer gridViewId,int customGvId){

 tagFirst=false;
 tagLast=false;
 // Opens this row's window at positions 0 to 5; one entry is added per call, so the list index
 // follows the render count.
 first.add(0);
 last.add(5);
 
	  LinearLayout l=null;
	   l=new LinearLayout(context);
	   l.setOrientation(VERTICAL);
	   LayoutParams l1=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	   l.setOrientation(VERTICAL);
	   l.setLayoutParams(l1);	   
	  LinearLayout liGridViewAndButton=new LinearLayout(context);
	  liGridViewAndButton.setOrientation(VERTICAL);
	  LayoutParams l1GridViewAndButton=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	  liGridViewAndButton.setLayoutParams(l1GridViewAndButton);
	  
	  LinearLayout liButton=new LinearLayout(context);
	  liButton.setOrientation(VERTICAL);
	  LayoutParams l1Button=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	  liButton.setLayoutParams(l1Button);
	  liButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_item_bg));
	  
	  TextView tx=new TextView(context);
	  LayoutParams llBtn=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	  tx.setLayoutParams(llBtn);
	  // Names over 10 characters become their first 9 characters plus "...", e.g. a 14-character
	  // name shows 9 characters and then the ellipsis.
	  if(type_name.length()>10){
		  type_name=type_name.substring(0,9);
		  type_name+="...";
	  }
	  tx.setText(context.getResources().getString(R.string.point)+" "+type_name+" "+context.getResources().getString(R.string.point));
	  tx.setClickable(false);
	  tx.setTextColor(Color.WHITE);
	  tx.setTextSize(22);
	  tx.setGravity(Gravity.CENTER);
	  liButton.setGravity(Gravity.CENTER);
	  liButton.setFocusable(false);
	  liButton.setFocusableInTouchMode(false);
	  liButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_item_bg));
	  liButton.addView(tx);
	  HorizontalScrollView hsv=new HorizontalScrollView(context);
	  LayoutParams l2=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	  hsv.setLayoutParams(l2);
	  hsv.setHorizontalScrollBarEnabled(false);
	  hsv.setVerticalScrollBarEnabled(false);
	  LinearLayout ll=new LinearLayout(context);
	  ll.setOrientation(HORIZONTAL);
	  LayoutParams l3=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	  ll.setLayoutParams(l3);
	  
	  final GridView gv=new GridView(context);
	  // One column per item with no stretching makes the grid a single row exactly items times
	  // width pixels wide, e.g. 8 items at width 200 give 1600 pixels for the scroll view to pan
	  // across.
	  LayoutParams l4=new LayoutParams(dtt.getAldt().size()*width,250);
	  gv.setLayoutParams(l4);
	  gv.setColumnWidth(width);
	  gv.setStretchMode(GridView.NO_STRETCH);
	  gv.setNumColumns(dtt.getAldt().size());
	  gv.setGravity(Gravity.CENTER);
	  gv.setSelector(R.drawable.item_selecte_bg);
	  algv.add(gv);
	  gv.setId(customGvId);
	  // Down goes to the grid with the next id; up goes to the previous id, or to gridViewId when
	  // this grid's id is 1.
	  gv.setNextFocusDownId(gv.getId()+1);
	  if((gv.getId()-1)>0){
		  gv.setNextFocusUpId(gv.getId()-1);

	  }else{
		  gv.setNextFocusUpId(gridViewId);
	  }
	  alViewId.add(gv.getId());
	  // Replaced on every call, so the field always refers to the newest row's adapter.
	  itemAdapter=new ItemAdapter(context,dtt.getAldt(),width,mImageFetcher,cacheParams,150,1);
	  gv.setAdapter(this.itemAdapter);
	  gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// 当底部或者靠近右侧的时候，移动滚动条 
			if(position==0){
				tagFirst=true;
				tagLast=false;
			}else if(position==parent.getChildCount()-1){
				
				tagFirst=false;
				tagLast=true;
			}else{
				tagFirst=false;
				tagLast=false;
			}
			// The grid id selects this row's entries in first and last.
			int i=parent.getId();
			// first/last hold the visible item window of this row; scroll by one item when the selection leaves it
			if((position-lastChooseId)>0){
				// Moving right past the window end scrolls the HorizontalScrollView, the grid's
				// grandparent, by one item and slides the window, e.g. with first 0 and last 5,
				// selecting 6 scrolls by width and leaves first 1 and last 6.
				if(position>last.get(i-1)){
					((HorizontalScrollView)parent.getParent().getParent()).scrollBy(width, 0);
					first.set(i-1,first.get(i-1)+1);
					last.set(i-1,last.get(i-1)+1);
				}
			}else{
				if((lastChooseId-position)>0){
					// Mirror case: moving left before the window start scrolls back one item, e.g.
					// with first 1 and last 6, selecting 0 restores first 0 and last 5.
					if(position<first.get(i-1)){
						((HorizontalScrollView)parent.getParent().getParent()).scrollBy(-width, 0);
						first.set(i-1,first.get(i-1)-1);
						last.set(i-1,last.get(i-1)-1);
					}
				}
			}
			// lastChooseId is shared across rows, so the focus listener resets it whenever a row
			// is entered.
			lastChooseId=position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		  
	  });
	  gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ItemAdapter ia=(ItemAdapter)parent.getAdapter();
			DetailsTable dt=(DetailsTable)ia.getItem(position);

			// Flagged items open AutoLayoutDetails with their type url and name; other items open
			// DetailsActivity with their own url.
			if(dt.isFlag()){
				String typeUrl=dt.get_typeurl();
				String typeName=dt.get_typename();
				Intent i=new Intent();
				i.putExtra("typeUrl", typeUrl);
				i.putExtra("typeName", typeName);
				i.putExtra("buttonId", buttonId);
				i.setClass(context, AutoLayoutDetails.class);
				context.startActivity(i);
			}else{
				Intent i = new Intent();
				i.putExtra("detailUrl", dt.get_url());
				String type="";
				Log.w("buttonId", ""+buttonId);
				// Values outside 1 to 5 leave type empty.
				switch(buttonId){
				case 1:
					type="film";
					break;
				case 2:
					type="drama";
					break;
				case 3:
					type="arts";
					break;
				case 4:
					type="animation";
					break;
				case 5:
					type="music";
					break;
				}
				i.putExtra("type", type);
				i.setClass(context,DetailsActivity.class);
				context.startActivity(i);
			}

		}});
	  gv.setOnFocusChangeListener(new OnFocusChangeListener(){
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(v.hasFocus()){
				// On gaining focus, the row restarts its comparisons from its own selection, then
				// selects the saved offset added to its own window start. E.g. leaving a row at
				// position 4 with first 2 saves tagNum 2, and entering a row whose first is 0
				// selects position 2.
				lastChooseId=((GridView)v).getSelectedItemPosition();
				if(lastChooseId==0){
					tagFirst=true;
					tagLast=false;
				}else if(lastChooseId==((GridView)v).getChildCount()-1){
					tagFirst=false;
					tagLast=true;
				}else{
					tagFirst=false;
					tagLast=false;
				}

				((GridView)v).setSelection(tagNum+first.get(((GridView)v).getId()-1));
				
			}else{
				// Losing focus records how far into the window the selection sat.
				tagNum=lastChooseId-first.get(((GridView)v).getId()-1);
			}
			
		}

		
		  
	  });
	  ll.addView(gv);
	  hsv.addView(ll);
	  l.addView(liButton);
	  l.addView(hsv);
	  return l;
 }
 public boolean getFlag(){
  return flag;
 }
 public void setFlag(boolean flag){
  this.flag=flag;
 }
 /**
  * A cell view with a 170-pixel-high image above the item name. The name is drawn in a transparent
  * color, so it takes space but cannot be seen. url changes only through setUrl.
  */
 class gridViewLayout extends LinearLayout{
  private String url;
  private Context context;
  private ImageView iv;
  private TextView tx;
  public gridViewLayout(Context context,DetailsTable dt){
	  super(context);
	  this.context=context;
	  iv=new ImageView(context);
	  tx=new TextView(context);
	  tx.setText(dt.get_name());
  }
  public View doInitGridViewLayout(){
   LinearLayout l=new LinearLayout(context);
   // This sets the orientation of gridViewLayout itself, which then receives l as its only child.
   setOrientation(VERTICAL);
   LayoutParams l1=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
   l.setLayoutParams(l1);
   l.setGravity(Gravity.CENTER_HORIZONTAL);
   LayoutParams l2=new LayoutParams(LayoutParams.WRAP_CONTENT,170);
   LayoutParams l3=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   l2.setMargins(15, 8, 15, 3);
   l3.setMargins(15, 8, 15, 3);
   iv.setLayoutParams(l2);
   tx.setLayoutParams(l3);
   iv.setScaleType(ImageView.ScaleType.FIT_XY);
   tx.setTextColor(Color.TRANSPARENT);
   tx.setTextSize(15);
   l.addView(iv);
   l.addView(tx);
   addView(l);
   return this;
  }

  public String getUrl(){
   return url;
  }
  public void setUrl(String url){
   this.url=url;
  }
 }
 static Runnable downloadRun = new Runnable() {  
     @Override
     public void run() {  
     }  
    };
    /**
     * Performs blocking network I/O on the calling thread. A status line without "200" raises an
     * Exception that includes that status line.
     */
    public static Bitmap getImage(String Url) throws Exception
 {  
  new Thread(downloadRun).start();
  try
  {  
   URL url = new URL(Url);  
   // Header field 0 is the HTTP status line, so this checks whether the status line contains
   // "200". The image is read from the same connection, and its stream closed.
   URLConnection conn = url.openConnection();
   String responseCode = conn.getHeaderField(0);   
   if(responseCode.indexOf("200")<0)
   {  
    throw new Exception("图片文件不存在或路径错误，错误代码："+responseCode);  
   }  
   InputStream is = conn.getInputStream();
   try {
    // decodeStream returns null when the bytes are not a decodable image, so callers can receive
    // null.
    return BitmapFactory.decodeStream(is);  
   } finally {
    is.close();
   }
  } catch (IOException e)
  {  
   // Rewraps I/O failures as a plain Exception carrying only the message, dropping the original
   // type and stack trace.
   throw new Exception(e.getMessage());  
  }  
 }     

 @Override
 public boolean dispatchKeyEvent(KeyEvent event) {
  // Key handling is left to LinearLayout; moving between grids relies on the focus ids set in
  // SurfaceRender.
  return super.dispatchKeyEvent(event);
 }
}
