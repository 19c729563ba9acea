/*
 * Builds a dialog that splits one list of entries into pages of SubMenuNum items and shows them at
 * two levels: a Gallery with one label per page and a GridView with the entries of the selected
 * page. create() slices the list into siteList, keyed by page index, and puts page 0 in the grid.
 * A gallery click records the page in the shared page field and swaps the grid adapter. A grid
 * click broadcasts the full list plus the absolute index of the entry, computed from page and
 * position. The list must be set and SubMenuNum must be nonzero before create() is called.
 */
package hdp.li.fans.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Media_addr_interface_zy;

import java.util.ArrayList;

/**
 * A dialog to show the media address
 */
public class MyAlertDialog_zy extends Dialog {

    public MyAlertDialog_zy(Context context, int theme) {
        super(context, theme);
    }

    public MyAlertDialog_zy(Context context) {
        super(context);
    }

    /**
     * Holds the list, the page size and the adapters, which create() and the click listeners it
     * installs share after the dialog is returned.
     */
    public static class Builder {
        private static final String TAG = "dialog builder";
        private Context context;
        private View contentView;
        /**
         * Index of the page shown in the grid. It starts at 0, which matches the page create()
         * shows first, and is read when the broadcast index is computed.
         */
        private int page;
        private int menuNumColumns;//自动生成一级菜单的长度
        private int SubMenuNum = 35;//二级菜单的长度
        private ArrayList<Media_addr_interface_zy> list;//所有的播放源
        private MenuAdapter menuAdapter;//一级菜单的适配器
        private SubMenuAdapter subMenuAdapter;//二级菜单的适配器
        private SparseArray<ArrayList<Media_addr_interface_zy>> siteList;//一级菜单对应的播放源

        //get or set
        public ArrayList<Media_addr_interface_zy> getList() {
            return list;
        }

        /**
         * Must be called, or the two-argument constructor used, before create(), which calls
         * list.size() directly and throws NullPointerException on a null list.
         */
        public void setList(ArrayList<Media_addr_interface_zy> list) {
            this.list = list;
        }

        public int getSubMenuNum() {
            return SubMenuNum;
        }

        /**
         * Takes effect only for a later create(), but the grid click listener reads the current
         * value, so changing it after create() shifts the computed index.
         */
        public void setSubMenuNum(int subMenuNum) {
            SubMenuNum = subMenuNum;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, ArrayList<Media_addr_interface_zy> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public MyAlertDialog_zy create() {

            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MyAlertDialog_zy dialog = new MyAlertDialog_zy(context,
                    R.style.dialog);
            // Inflated with no parent and then attached to the dialog at full width and height.
            final View layout = inflater.inflate(R.layout.dialog_zy, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            //init GridView
            Gallery gv_menu = (Gallery) layout.findViewById(R.id.gv_dialog_menu);
            final GridView gv_subMenu = (GridView) layout.findViewById(R.id.gv_dialog_submenu);
            // Ceiling division gives the page count: with 80 entries and 35 per page, 80/35 is 2,
            // and the remainder 10 adds a third page. A zero SubMenuNum throws ArithmeticException
            // here.
            this.menuNumColumns = list.size() / this.SubMenuNum;
            if (list.size() % SubMenuNum != 0)
                this.menuNumColumns += 1;
            Log.i(TAG, "" + this.menuNumColumns);
            gv_menu.setSpacing(30);
            ArrayList<String> strList = new ArrayList<String>();
            siteList = new SparseArray<ArrayList<Media_addr_interface_zy>>();
            // Each page gets a label in strList and a slice in siteList under the same index, so
            // gallery position n always matches siteList key n.
            for (int column = 0; column < this.menuNumColumns; column++) {
                // A full page fits when at least (column+1)*SubMenuNum entries exist: with 80
                // entries, column 1 needs 70 and fits, while column 2 needs 105 and goes to the
                // else branch.
                if (list.size() - this.SubMenuNum * (column + 1) >= 0) {
                    // The label joins the names of the page's first and last entries, for example
                    // entries 35 and 69 for column 1.
                    strList.add(list.get(this.SubMenuNum * column).getName() + "-" +
                            list.get(this.SubMenuNum * (column + 1) - 1).getName());
                    ArrayList<Media_addr_interface_zy> sites = new ArrayList<Media_addr_interface_zy>();
                    for (int j = this.SubMenuNum * column; j < this.SubMenuNum * (column + 1); j++) {
                        sites.add(list.get(j));
                    }
                    siteList.put(column, sites);
                } else {
                    // The last, partial page runs to the end of the list, for example indices 70
                    // to 79 for 80 entries.
                    strList.add(list.get(this.SubMenuNum * column).getName() + "-" +
                            list.get(list.size() - 1).getName());
                    ArrayList<Media_addr_interface_zy> sites = new ArrayList<Media_addr_interface_zy>();
                    for (int j = this.SubMenuNum * column; j < list.size(); j++) {
                        sites.add(list.get(j));
                    }
                    siteList.put(column, sites);
                }
            }
            menuAdapter = new MenuAdapter(context, strList);
            // The grid starts on page 0, in step with the page field's default and MenuAdapter's
            // initial selection of 0.
            subMenuAdapter = new SubMenuAdapter(context, siteList.get(0));
            gv_menu.setAdapter(menuAdapter);
            gv_subMenu.setAdapter(subMenuAdapter);
            gv_menu.setFocusable(true);
            gv_subMenu.setFocusable(true);
            // Focus goes to the grid first, so key navigation starts among the entries and not the
            // page labels.
            gv_subMenu.requestFocus();// 这个方法是让视图有焦点
            gv_subMenu.setSelection(0);
            gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The page is recorded even when the adapter is not rebuilt, so it always
                    // names the last clicked page.
                    page = position;
                    // setSelectedId returns false when the clicked page is already selected, so
                    // clicking the current page again keeps the existing grid adapter.
                    if (menuAdapter.setSelectedId(position)) {
                        subMenuAdapter = new SubMenuAdapter(context, siteList.get(position));
                        gv_subMenu.setAdapter(subMenuAdapter);
                    }
                }

            });
            gv_subMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Any receiver that handles this action gets the whole list plus the chosen
                    // index, so it can resolve the entry itself.
                    Intent intent = new Intent();
                    intent.setAction("android.basic.dialogmiss.zy");
                    // Setting the package limits delivery to receivers in the app's own package.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("list_zy", list);
                    // The position is relative to the current page, so it is offset by the page
                    // start: page 1, position 4, 35 per page gives 1*35+4 = 39, an index into the
                    // full list.
                    intent.putExtra("chooseId", page * SubMenuNum + position);
                    context.sendBroadcast(intent);
                    Log.i(TAG, "boardcast send!");
                }
            });

            dialog.setContentView(layout);
            dialog.setTitle(null);
            return dialog;
        }

        /**
         * 功能：二级导航条适配器
         */
        class SubMenuAdapter extends MyArrayAdapter<Media_addr_interface_zy> {

            private Context mContext;
            /**
             * -1 means no entry is highlighted, because no grid position matches it.
             */
            private int selectedId;

            public SubMenuAdapter(Context ctx, ArrayList<Media_addr_interface_zy> items) {
                super(ctx, items);
                this.mContext = ctx;
                this.selectedId = -1;
            }

            /**
             * 获得选择的菜单项Id
             */
            public int getSelectedId() {
                return this.selectedId;
            }

            /**
             * 设置选择的菜单项Id
             *
             * @param selectedId
             * @return
             */
            public boolean setSelectedId(int selectedId) {
                // Returns true and redraws only on a real change, and false when the id is already
                // selected.
                if (this.selectedId != selectedId) {
                    this.selectedId = selectedId;
                    this.notifyDataSetChanged();
                    return true;
                }
                return false;
            }

            /**
             * Reuses a recycled row when one is given, and otherwise inflates a new one. It then
             * fills in the name and description and colours both gold for the selected position or
             * white for the rest.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Media_addr_interface_zy site = getItem(position);
                TextView title = null;
                TextView des = null;
                View items = convertView;
                if (convertView == null) {
                    items = ((LayoutInflater) this.mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.gridview_item_dialog_submenu_zy, null);
                }
                title = (TextView) items.findViewById(R.id.tv_gridview_item_submenu_zy_name);
                des = (TextView) items.findViewById(R.id.tv_gridview_item_submenu_zy_des);
                title.setText(site.getName());
                des.setText(site.getNameDssc());
                // Entries without a description hide that line completely, so the row shrinks to
                // the name. A reused row gets VISIBLE back when its new entry has one.
                if (site.getNameDssc() == null) {
                    des.setVisibility(View.GONE);
                } else {
                    des.setVisibility(View.VISIBLE);
                }
                if (this.selectedId == position) {
                    title.setTextColor(this.mContext.getResources().getColor(R.color.gold));
                    des.setTextColor(this.mContext.getResources().getColor(R.color.gold));
                } else {
                    title.setTextColor(this.mContext.getResources().getColor(R.color.white));
                    des.setTextColor(this.mContext.getResources().getColor(R.color.white));
                }
                return items;
            }

        }

        /**
         * 功能：实现导航菜单适配器
         */
        class MenuAdapter extends MyArrayAdapter<String> {

            private Context mContext;
            private int selectedId;

            public MenuAdapter(Context ctx, ArrayList<String> items) {
                super(ctx, items);
                this.mContext = ctx;
                // Starts at 0 so the first page label is highlighted, in step with the grid's
                // initial content.
                this.selectedId = 0;
            }

            /**
             * 获得选择的菜单项Id
             */
            public int getSelectedId() {
                return this.selectedId;
            }

            /**
             * 设置选择的菜单项Id
             *
             * @param selectedId
             * @return
             */
            public boolean setSelectedId(int selectedId) {
                // create() uses the return value to decide whether to rebuild the grid, so an
                // unchanged id must return false.
                if (this.selectedId != selectedId) {
                    this.selectedId = selectedId;
                    this.notifyDataSetChanged();
                    return true;
                }
                return false;
            }

            /**
             * Reuses the recycled view or inflates one, sets the page label, and colours it gold
             * only when its position is the selected page.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String str = getItem(position);
                TextView title = null;
                View items = convertView;
                if (convertView == null) {
                    items = ((LayoutInflater) this.mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.gridview_item_zy_menu, null);
                }
                title = (TextView) items.findViewById(R.id.zy_ga_item_menu);
                title.setText(str);
                if (this.selectedId == position) {
                    title.setTextColor(this.mContext.getResources().getColor(R.color.gold));
                } else {
                    title.setTextColor(this.mContext.getResources().getColor(R.color.white));
                }
                return items;
            }
        }
    }
}
