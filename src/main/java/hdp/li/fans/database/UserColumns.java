package hdp.li.fans.database;

/**
 * These values must match the literal column names in SQL_CREATE_USER and InsertUser.
 */
public class UserColumns {
    /**
     * UID
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_UID = "uid";
    /**
     * 名字
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_NAME = "username";
    /**
     * 密码
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_PASSWORD = "passwrod";
}
