/*
 * Holds one parsed feed as parallel static arrays, where index k belongs to item k; filled by
 * offrssparser.parse.
 */
package com.jalsalio.PannonBajorRss;

public class arrays {
  public static String[] PodcastTitle;
  public static String[] PodcastURL;
  public static String[] PodcastContent;
  public static String[] PodcastImgContent;
  public static String[] PodcastMedia;
  public static String[] PodcastDate;
  public static String[] PodcastCategory;
  static String url;
}
