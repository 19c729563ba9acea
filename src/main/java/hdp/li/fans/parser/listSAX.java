/*
 * Collects up to ten records from a SAX stream. Each foobar element starts a new elementNode, and
 * the text of its id, name, himg, img, link and type children is copied into that node, which is
 * kept when foobar closes. startDocument must run first, because it creates the list that
 * endElement adds to and getAll returns.
 */
package hdp.li.fans.parser;

import hdp.li.fans.bean.elementNode;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class listSAX extends DefaultHandler {
	private ArrayList<elementNode> all = null;
	/**
	 * Holds the element whose text is being read; it is cleared on every end tag, so whitespace
	 * between tags is skipped.
	 */
	private String elementName = null;
	private elementNode node = null;
	private StringBuilder text = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		all = new ArrayList<elementNode>();
	}

	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes) throws SAXException {
		if ("foobar".equals(localName)) {
			node = new elementNode();
		}
		this.elementName = localName;
		// Reset for each new element, so text from one child never carries into the next.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (this.elementName != null) {
			String data = new String(ch, start, length);
			// A single text run can arrive in several characters() calls: name, himg and img add
			// each chunk, id, link and type take the element's text so far.
			text.append(data);
			if ("id".equals(this.elementName)) {
				node.setId(text.toString());
			} else if ("name".equals(this.elementName)) {
				node.addName(data);
			} else if ("himg".equals(this.elementName)) {
				node.addHimg(data);
			} else if ("img".equals(this.elementName)) {
				node.addImg(data);
			} else if ("link".equals(this.elementName)) {
				node.setLink(text.toString());
			} else if ("type".equals(this.elementName)) {
				node.setType(text.toString());
			}
		}
	}

	@Override
	public void endElement(String uri, String localName,
			String name) throws SAXException {
		if ("foobar".equals(localName)) {
			// Only the first ten completed nodes are kept; later ones are built and then dropped.
			if (all.size() < 10) {
				all.add(node);
			}
			node = null;
		}
		this.elementName = null;
	}

	public ArrayList<elementNode> getAll() {
		return all;
	}
}
