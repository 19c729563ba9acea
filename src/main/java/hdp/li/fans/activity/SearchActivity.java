/*
 * Runs a search screen made of an on-screen keyboard grid, a category menu grid and a result grid,
 * with requests made through SearchTask, which is given the activity and its shared SearchHandler.
 * onCreate binds the views and listeners and then issues a first request. Results are held per
 * type in resultsByType, which buildMenu reads to list the non-empty categories and
 * showTypeResults reads to fill the result grid. Clicking a result shows a progress dialog and
 * searches again on that item's link in details mode. Back hands the launching intent back as the
 * result with RESULT_OK.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.KeyBoardAdapter;
import hdp.li.fans.adapter.MenuAdapter;
import hdp.li.fans.bean.Media_search;
import hdp.li.fans.bean.Resource_class;
import hdp.li.fans.parser.HotMediasInfoXmlPullParser;
import hdp.li.fans.parser.PageInfoXmlPullParser;
import hdp.li.fans.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchActivity extends Activity implements AdapterView.OnItemClickListener
{
    String currentKeyword;

    /**
     * Set from the clicked item's tag as 0 to 4 for the five categories, a different scale from
     * the 2 to 6 keys of resultsByType; a tag matching no label leaves the previous value.
     */
    int currentType = 0;

    TextView searchInterText;

    LinearLayout loadingLayout;

    LinearLayout contentLayout;

    LinearLayout failLayout;

    TextView resultText;

    TextView hotHintText;

    GridView menuGrid;

    GridView resultGrid;

    private GridView keyboardGrid;

    ProgressDialog progressDialog = null;

    SearchResultAdapter resultAdapter = null;

    MenuAdapter menuAdapter = null;

    private KeyBoardAdapter keyboardAdapter = null;

    PageInfoXmlPullParser listFetcher = null;

    HotMediasInfoXmlPullParser hotFetcher = null;

    Serializable mediaBean = null;

    Resource_class tvParser = null;

    /**
     * Result lists keyed by type; buildMenu needs a list under every key from 2 to 6, because
     * SparseArray.get returns null for a missing key and the isEmpty call would then throw.
     */
    SparseArray resultsByType = null;

    private SearchTask searchTask = null;

    HttpUtil httpClient = null;

    /**
     * Category values for search(): onCreate's first request uses searchMode 0, and onItemClick
     * uses detailsMode 1 when following a result's link.
     */
    static int searchMode = 0;

    static int detailsMode = 1;

    private static int fallbackType = 2;

    String keyword = "";

    int pageNumber = 1;

    ArrayList menuItems = null;

    private ImageButton deleteButton;

    /**
     * Created as a field initializer, so it exists before onCreate runs, and every SearchTask made
     * by search() receives this same instance.
     */
    Handler handler = new SearchHandler(this);

    // Fills the result grid with the results stored for the given type
    static void showTypeResults(final SearchActivity activity, final int type)
    {
        // The HttpUtil is made once and reused by every later result adapter.
        if (activity.httpClient == null)
            activity.httpClient = new HttpUtil();
        activity.resultAdapter = null;
        activity.resultAdapter = new SearchResultAdapter(activity, activity.getApplicationContext(),
                activity.httpClient, activity.handler, (ArrayList) activity.resultsByType.get(type));
        activity.resultGrid.setAdapter(activity.resultAdapter);
    }

    // Rebuilds the category menu, listing only the types that have results
    static void buildMenu(final SearchActivity activity)
    {
        // An existing list is cleared in place, so a rebuild never keeps labels from an earlier
        // result set.
        if (activity.menuItems != null)
            activity.menuItems.clear();
        else
            activity.menuItems = new ArrayList();
        activity.menuItems.add("全部");
        // Types are checked in the fixed order 2 to 6, so a menu position is not a type: if only
        // types 3 and 5 have results, the menu is 全部, 电视剧, 综艺 and position 1 stands for type 3.
        if (!((ArrayList) activity.resultsByType.get(2)).isEmpty())
            activity.menuItems.add("电影");
        if (!((ArrayList) activity.resultsByType.get(3)).isEmpty())
            activity.menuItems.add("电视剧");
        if (!((ArrayList) activity.resultsByType.get(4)).isEmpty())
            activity.menuItems.add("动漫");
        if (!((ArrayList) activity.resultsByType.get(5)).isEmpty())
            activity.menuItems.add("综艺");
        if (!((ArrayList) activity.resultsByType.get(6)).isEmpty())
            activity.menuItems.add("音乐");
        activity.menuAdapter = null;
        activity.menuAdapter = new MenuAdapter(activity.getApplicationContext(), activity.menuItems);
        activity.menuGrid.setAdapter(activity.menuAdapter);
    }

    public final void search(final int category, final String keyword)
    {
        // Each call replaces searchTask with a new task given the same handler.
        searchTask = new SearchTask(this, handler);
        try
        {
            searchTask.load(category, keyword);
        }
        catch (final Exception e)
        {
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        searchInterText = (TextView) findViewById(R.id.tv_search_inter);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loadingview);
        contentLayout = (LinearLayout) findViewById(R.id.ll_search_content);
        failLayout = (LinearLayout) findViewById(R.id.ll_failview);
        resultText = (TextView) findViewById(R.id.tv_result);
        resultText.setVisibility(View.INVISIBLE);
        hotHintText = (TextView) findViewById(R.id.tv_hot_hint);
        deleteButton = (ImageButton) findViewById(R.id.ibt_delete);
        keyboardGrid = (GridView)findViewById(R.id.gv_serach_keyboard);
        keyboardAdapter = new KeyBoardAdapter(getApplicationContext());
        keyboardGrid.setAdapter(keyboardAdapter);
        keyboardGrid.setOnItemClickListener(new KeyboardItemListener(this));
        menuGrid = (GridView) findViewById(R.id.gv_search_menu);
        menuGrid.setOnItemClickListener(new MenuItemListener(this));
        resultGrid = (GridView) findViewById(R.id.gv_search);
        resultGrid.setOnItemClickListener(this);
        resultGrid.setOnItemSelectedListener(new SearchItemSelectListener(this));
        resultGrid.setOnFocusChangeListener(new SearchFocusListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        // The first request is issued only after all views and listeners are bound.
        search(searchMode, "http://v.guozitv.com/search/中国");
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
        // The dialog is built on the first click and reused afterwards, so its title and message
        // are set only once.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("网络连接");
            progressDialog.setMessage("正在请求，请稍等......");
        }
        progressDialog.show();
        // The item's text view must carry a tag; its trimmed string is matched against the labels,
        // so 电视剧 sets currentType to 1.
        final String str = ((TextView) view.findViewById(R.id.tv_ga_item_film)).getTag().toString().trim();
        if (str.equals("电影"))
            currentType = 0;
        else if (str.equals("电视剧"))
            currentType = 1;
        else if (str.equals("动漫"))
            currentType = 2;
        else if (str.equals("综艺"))
            currentType = 3;
        else if (str.equals("音乐"))
            currentType = 4;
        // The clicked item's URL becomes the next keyword, so a click starts a new search on that
        // URL with detailsMode.
        currentKeyword = ((Media_search) resultAdapter.getItem(position)).getMedia().getLink_url();
        search(SearchActivity.detailsMode, currentKeyword);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        boolean bool;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The intent that started this activity is retargeted and returned as the result
            // before finishing, so the caller receives RESULT_OK even on back.
            final Intent cancelIntent = getIntent();
            cancelIntent.setClass(this, OnlineActivity.class);
            setResult(RESULT_OK, cancelIntent);
            finish();
            bool = true;
        }
        else
            bool = super.onKeyDown(keyCode, event);
        return bool;
    }
}
