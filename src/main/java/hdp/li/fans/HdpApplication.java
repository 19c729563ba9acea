/*
 * Declares an empty Application subclass that adds nothing to the platform default.
 */
package hdp.li.fans;

import android.app.Application;

public class HdpApplication extends Application {
}
