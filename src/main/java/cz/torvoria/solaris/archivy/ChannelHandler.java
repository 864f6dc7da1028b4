/*
 * Builds a Channel from SAX events. Each start tag clears the shared text buffer, characters()
 * appends that element's text, and each end tag copies the text into a field of the open channel
 * or item. An item joins the channel's item list when its tag closes, and getChannel returns null
 * until a channel element has closed.
 */
package cz.torvoria.solaris.archivy;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChannelHandler extends DefaultHandler{
	/**
	 * Holds only the text of the most recently opened element, because startElement clears it.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	private Channel channel = null;
	private ChannelItem item = null;
	private Channel output = null; 
	
	public Channel getChannel(){
		return output;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)  throws SAXException{
		buffer.setLength(0);
		if(localName.equals("channel")){
			channel = new Channel();
		}else if(localName.equals("item")){
			item= new ChannelItem();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException{
		if(localName.equals("channel")){
			output = channel;
		}else if(localName.equals("item")){
			channel.items.add(item);
			item = null;
		}else if(localName.equals("type")){
			channel.type = buffer.toString();
		}else if(localName.equals("prevPage")){
			channel.prevPage = buffer.toString();
		}else if(localName.equals("nextPage")){
			channel.nextPage = buffer.toString(); 
		}else if(localName.equals("name")){
			channel.name = buffer.toString();
		}else if(localName.equals("title")){
			item.title = buffer.toString();
		}else if(localName.equals("image")){
			item.image = buffer.toString();
		}else if(localName.equals("link")){
			item.link = buffer.toString();
		}else if(localName.equals("isVideo")){
			// Only the exact text "true" sets the flag, so "True" or " true" gives false.
			if(buffer.toString().equals("true")){
				item.isVideo = true;
			}else{
				item.isVideo = false;
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length){
		buffer.append(ch, start, length);
	}
	
}
