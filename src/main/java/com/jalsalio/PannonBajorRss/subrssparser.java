/*
 * Follows the same two-request flow as rssparser.parse, but writes into the arrays of arrays2 and
 * takes each item's content from its description element instead of content:encoded. It checks the
 * HTTP status on one connection and parses a second stream with a DOM parser. It replaces the
 * seven arrays with ones sized to the number of item elements, and fills the title, link,
 * description, category and pubDate by index through rssparser.firstText. Listed exceptions are
 * printed and end the call, leaving the arrays as they were or partly filled.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Fills the static arrays in arrays2 from the feed at url. filename is used only in log lines.
 */
public class subrssparser extends Activity {
				public static void parse(URL url,String filename) {

					{

						try {
							System.out.println("Filename"+filename);
							// Only the status code is read before disconnecting; anything other
							// than 200 leaves the arrays2 arrays as they were.
							HttpURLConnection c = (HttpURLConnection) url.openConnection();
							c.setUseCaches(true);
							int responseCode = c.getResponseCode();
							c.disconnect();

							//check response status
							if (responseCode == HttpURLConnection.HTTP_OK) {

								DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
								//do not resolve external entities of the downloaded feed
								try {
									// If the parser rejects one feature, the exception skips the
									// setFeature calls after it, and parsing continues with the
									// defaults.
									builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
									builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
								} catch (ParserConfigurationException e) {
									//parser does not support these features
								}
						   		DocumentBuilder builder = builderFactory.newDocumentBuilder();
						   		Document xmlDocument;
						   		// The feed is requested a second time for the body, and the stream
						   		// is closed after parse, even on failure.
						   		try (InputStream feed = url.openStream()) {
						   			xmlDocument = builder.parse(feed);
						   		}
						   		// normalize merges adjacent text nodes so that an element's first
						   		// child holds its whole text.
						   		xmlDocument.getDocumentElement().normalize();
						   		NodeList itemNodes = xmlDocument.getElementsByTagName("item");
								// New arrays sized to the item count replace the old ones; slot i
								// of each belongs to the i-th item element.
								arrays2.PodcastTitle2 = new String[itemNodes.getLength()];
								arrays2.PodcastURL2 = new String[itemNodes.getLength()];
								arrays2.PodcastContent2 = new String[itemNodes.getLength()];
								arrays2.PodcastImgContent2 = new String[itemNodes.getLength()];
								arrays2.PodcastMedia2 = new String[itemNodes.getLength()];
								
								arrays2.PodcastDate2 = new String[itemNodes.getLength()];
								arrays2.PodcastCategory2 = new String[itemNodes.getLength()];



								for (int i=0; i<itemNodes.getLength(); i++) {
								
								    Node node = itemNodes.item(i);

								    if (node.getNodeType() == Node.ELEMENT_NODE) 
									{
								    	Element eElement = (Element) node;

									    NodeList TopicTitle = eElement.getElementsByTagName("title");
								    	NodeList TopicUrl = eElement.getElementsByTagName("link");
								  	    // The factory is not namespace aware by default, so tags
								  	    // are matched by their plain names within each item.
								  	    NodeList TopicContent = eElement.getElementsByTagName("description");
								  	    // This repeats the description lookup, so
								  	    // PodcastImgContent2 ends up equal to PodcastContent2.
								  	    NodeList TopicContent2 = eElement.getElementsByTagName("description");
								  	    NodeList DateInShort = eElement.getElementsByTagName("pubDate");
								  	    NodeList Category = eElement.getElementsByTagName("category");
								  	    
										  	    //parse rss
										    arrays2.PodcastTitle2[i] = rssparser.firstText(TopicTitle);
										    // Only the first child node's value is kept. A
										    // missing or empty element gives "".
										    arrays2.PodcastURL2[i] = rssparser.firstText(TopicUrl);
										    // This description text is what podcast2 cleans with
										    // Jsoup and shows as the article body.
										    arrays2.PodcastContent2[i] = rssparser.firstText(TopicContent);
										    arrays2.PodcastImgContent2[i] = rssparser.firstText(TopicContent2);
										    arrays2.PodcastCategory2[i] = rssparser.firstText(Category);
										    arrays2.PodcastDate2[i] = rssparser.firstText(DateInShort);
								        }
									     	        
								        }
									    
										}
									
							   			 	 }

								catch (MalformedURLException e) {
									// Each handler prints the stack trace and returns; unlike in
									// rssparser, none of them logs filename, so filename appears
									// only in the line printed at the start.
									e.printStackTrace();
								}
							

							   		catch (DOMException e) {
									e.printStackTrace();
							   		} 
							   		catch (IOException e) {
									e.printStackTrace();
							   		} 
							   		catch (ParserConfigurationException e) {
									e.printStackTrace();
							   		} 
							   		
							   		catch (SAXException e) {
									e.printStackTrace();
							   		} 

								}
					}

				}
