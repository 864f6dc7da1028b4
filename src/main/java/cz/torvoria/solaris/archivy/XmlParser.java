package cz.torvoria.solaris.archivy;

import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a channel XML page with SAX through ChannelHandler.
 */
public class XmlParser {
	//vrátí kanál, nebo null pokud xml nelze zparsovat
	public Channel parseChannel(String xml){
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			//ChannelHandler porovnává localName, parser musí znát jmenné prostory
			factory.setNamespaceAware(true);
			ChannelHandler handler = new ChannelHandler();
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
			return handler.getChannel();
		}catch(Exception e){
			return null;
		}
	}
}
