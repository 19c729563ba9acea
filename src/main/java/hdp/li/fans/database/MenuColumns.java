/*
 * Two column name strings for menu item records.
 */
package hdp.li.fans.database;

public class MenuColumns {
    public static final String COL_MENUITEM_ID = "id";
    public static final String COL_MENUITEM_NAME = "menuitem";
}
