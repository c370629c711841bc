package unnamed;

/** Host components that stand in for a guest app's. */
public class ProxyComponents {
    /** The host screen that guest-app shortcuts open: the sandbox's launch screen. */
    public static final String PROXY_ACTIVITY_CLASS = "com.solrolor.lib.DoubleOpenActivity";
}
