/*
 * Same layout as arrays but a separate set, filled by offrssparser2.parse, so two parsed feeds can
 * be held at once.
 */
package com.jalsalio.PannonBajorRss;

public class arrays2 {
  public static String[] PodcastTitle2;
  public static String[] PodcastURL2;
  public static String[] PodcastContent2;
  public static String[] PodcastImgContent2;
  public static String[] PodcastMedia2;
  public static String[] PodcastDate2;
  public static String[] PodcastCategory2;
  static String url;
}
