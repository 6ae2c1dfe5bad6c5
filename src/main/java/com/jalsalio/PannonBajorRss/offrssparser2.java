/*
 * Does the same work as offrssparser, but writes into the arrays2 set instead of arrays. RSS text
 * from a string is parsed into a DOM. Each array in arrays2 is rebuilt at the item count and
 * filled at index k from item k. The title, link, description (twice), category and pubDate each
 * come from rssparser.firstText applied to that item's matching elements. Any exception is printed
 * and swallowed; a failure during parsing leaves the arrays from the previous call untouched.
 */
package com.jalsalio.PannonBajorRss;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class offrssparser2 {
	public static void parse(String response) {
		try { 
        		InputSource is = new InputSource();

        		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        		// Entity references stay as nodes rather than being expanded into text.
        		dbf.setExpandEntityReferences(false);
        		// External entities and DTDs in the feed text are not fetched. A parser that
        		// rejects these features is still used with its defaults.
        		try {
        			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        		} catch (ParserConfigurationException e) {
        			//parser does not support these features
        		}
                DocumentBuilder db = dbf.newDocumentBuilder();

                // Input comes from the given string, not from a URL or stream.
                is.setCharacterStream(new StringReader(response));
                
			Document doc = db.parse(is); 
			// normalize joins neighbouring text nodes so each element carries its text in one
			// node.
			doc.getDocumentElement().normalize();

			// Finds item elements anywhere in the document, in order; the count becomes the size
			// of each array.
			NodeList rssNodeList = doc.getElementsByTagName("item");
            
                // Replacing the arrays here, after parsing, means a failed parse never clears the
                // data from an earlier call.
                arrays2.PodcastTitle2 = new String[rssNodeList.getLength()];
                arrays2.PodcastURL2 = new String[rssNodeList.getLength()];
                arrays2.PodcastContent2 = new String[rssNodeList.getLength()];
                arrays2.PodcastImgContent2 = new String[rssNodeList.getLength()];
                arrays2.PodcastMedia2 = new String[rssNodeList.getLength()];
                arrays2.PodcastDate2 = new String[rssNodeList.getLength()];
                arrays2.PodcastCategory2 = new String[rssNodeList.getLength()];

            // iterate each node to collect child element text, and populate the Arrays
                for (int k = 0; k < rssNodeList.getLength(); k++) {
                        Node rssNode = rssNodeList.item(k);

                        if (rssNode.getNodeType() == Node.ELEMENT_NODE){
                                // Lookups through this element match descendants at any depth
                                // below the item.
                                Element rssElement = (Element)rssNode;
                                NodeList titleList = rssElement.getElementsByTagName("title");
                                NodeList urlList = rssElement.getElementsByTagName("link");
                                NodeList contentList = rssElement.getElementsByTagName("description");
                                // Reads description again, so content and image content hold
                                // identical text.
                                NodeList imgContentList = rssElement.getElementsByTagName("description");
                                NodeList dateModList = rssElement.getElementsByTagName("pubDate");
                                NodeList catList = rssElement.getElementsByTagName("category");
	                               
                               
                                // Every array is written at index k, keeping the entries for one
                                // item aligned.
                                arrays2.PodcastTitle2[k] = rssparser.firstText(titleList);
                                arrays2.PodcastURL2[k] = rssparser.firstText(urlList);
                                arrays2.PodcastContent2[k] = rssparser.firstText(contentList);
                                arrays2.PodcastImgContent2[k] = rssparser.firstText(imgContentList);
                                arrays2.PodcastCategory2[k] = rssparser.firstText(catList);

                               	arrays2.PodcastDate2[k] = rssparser.firstText(dateModList);
                         
                    }              
           
        }
                
           
                                                          
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
}
