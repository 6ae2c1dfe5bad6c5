/*
 * Downloads an RSS document in two requests: one connection only reads the HTTP status, and then,
 * on 200, a fresh stream is read by a DOM parser. Each item element found anywhere in the document
 * gets one index in seven newly allocated arrays in arrays. The title, link, content:encoded,
 * category and pubDate text is written at that index through firstText, so the screens can look an
 * item up by position. Any listed exception is printed and parse returns, leaving the arrays as
 * they were before the allocation or partly filled after it.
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
				 * Fills the static arrays in "arrays" from the feed at url. Only the static parse
				 * method is used. filename is used only in log lines.
				 */
				public class rssparser extends Activity {
					public static void parse(URL url,String filename) {

						{

							try {
								System.out.println("Filename"+filename);
								// The first connection only asks for the status code and is
								// disconnected before any body is read; a status other than 200
								// skips everything and leaves the arrays untouched.
								HttpURLConnection c = (HttpURLConnection) url.openConnection();
								c.setUseCaches(true);
								int responseCode = c.getResponseCode();
								c.disconnect();

								//check response status
								if (responseCode == HttpURLConnection.HTTP_OK) {

									DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
									//do not resolve external entities of the downloaded feed
									try {
										// A parser that rejects one of these features throws
										// ParserConfigurationException, which is caught just below
										// and ignored; the setFeature calls after it are then
										// skipped, and parsing goes on with the defaults.
										builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
										builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
										builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
									} catch (ParserConfigurationException e) {
										//parser does not support these features
									}
							   		DocumentBuilder builder = builderFactory.newDocumentBuilder();
							   		Document xmlDocument;
							   		// The body is fetched again here; try-with-resources closes
							   		// the stream once parse returns or throws.
							   		try (InputStream feed = url.openStream()) {
							   			xmlDocument = builder.parse(feed);
							   		}
							   		// normalize merges adjacent text nodes, so firstText sees an
							   		// element's whole text in its first child.
							   		xmlDocument.getDocumentElement().normalize();
							   		NodeList itemNodes = xmlDocument.getElementsByTagName("item");
									// Each array is replaced with a new one sized to the item
									// count, so every old entry is dropped and indexes follow item
									// order; a feed with no items leaves zero-length arrays.
									arrays.PodcastTitle = new String[itemNodes.getLength()];
									arrays.PodcastURL = new String[itemNodes.getLength()];
									arrays.PodcastContent = new String[itemNodes.getLength()];
									arrays.PodcastImgContent = new String[itemNodes.getLength()];
									arrays.PodcastMedia = new String[itemNodes.getLength()];
									
									arrays.PodcastDate = new String[itemNodes.getLength()];
									arrays.PodcastCategory = new String[itemNodes.getLength()];



									for (int i=0; i<itemNodes.getLength(); i++) {
									
									    Node node = itemNodes.item(i);

									    if (node.getNodeType() == Node.ELEMENT_NODE) 
										{
									    	Element eElement = (Element) node;
	
										    NodeList TopicTitle = eElement.getElementsByTagName("title");
									    	NodeList TopicUrl = eElement.getElementsByTagName("link");
									  	    // DocumentBuilderFactory is not namespace aware by
									  	    // default, so "content:encoded" is matched by its full
									  	    // prefixed name.
									  	    NodeList TopicContent = eElement.getElementsByTagName("content:encoded");
									  	    // This repeats the content:encoded lookup, so
									  	    // PodcastImgContent gets the same text as
									  	    // PodcastContent.
									  	    NodeList TopicContent2 = eElement.getElementsByTagName("content:encoded");
									  	    NodeList DateInShort = eElement.getElementsByTagName("pubDate");
									  	    NodeList Category = eElement.getElementsByTagName("category");
									  	    
										  	    //parse rss
											    arrays.PodcastTitle[i] = firstText(TopicTitle);
											    // Only the first child node's value is kept. A
											    // missing or empty element gives "".
											    arrays.PodcastURL[i] = firstText(TopicUrl);
											    arrays.PodcastContent[i] = firstText(TopicContent);
											    arrays.PodcastImgContent[i] = firstText(TopicContent2);
											    arrays.PodcastCategory[i] = firstText(Category);
											    arrays.PodcastDate[i] = firstText(DateInShort);
								        }
									     	        
								        }
									    
										}
									
							   			 	 }

								catch (MalformedURLException e) {
									// Each handler only prints the stack trace and returns from
									// parse.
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
									// Parse errors also print filename, which shows which feed
									// failed.
									System.out.println("GáZ VAN Filename"+filename);
									e.printStackTrace();
							   		} 

								}
					}

					/** The value of the first child of the first node in list; "" where there is none. */
					static String firstText(NodeList list) {
						// For <title>Gól</title> the first child is the text node, and "Gól" is
						// returned. <title/> has no child and gives "", as does an empty list. A
						// first child that is an element has a null node value, and that null is
						// returned.
						Node child = list.getLength() == 0 ? null : list.item(0).getFirstChild();
						return child == null ? "" : child.getNodeValue();
					}

				}
