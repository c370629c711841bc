// Stand-in for the Umeng share SDK's SnsPlatform (not served by Maven Central): the tapped board item.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
