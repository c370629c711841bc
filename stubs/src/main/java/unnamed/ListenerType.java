// Stand-in for the downloader SDK's listener groups.
package unnamed;

public enum ListenerType { MAIN, SUB, NOTIFICATION }
