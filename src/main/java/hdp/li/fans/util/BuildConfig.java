package hdp.li.fans.util;

public class BuildConfig {
    public final static boolean DEBUG = true; 
    
    public static boolean LOG = false;//true:日志开关    false:关闭日志
    public static boolean SDCARD = false;//true:日志保存到SD卡上    false:不保存日志到SD卡上
    public static boolean NETWORK = false;//true:日志通过网络上传到指定服务器    false:不通过网络上传日志
    public static boolean UPDATE = false; //true:开启更新      false:关闭更新
    
    public static final String GUOZITV = "vendor_a";
    public static final String EGREATE = "partner_box";
    
    public static final String VENDOR_NAME = GUOZITV;
}
