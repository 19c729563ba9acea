/*
 * A SAX handler that collects "foobar" elements as subjectNode objects. startElement records the
 * current element name and starts a node on "foobar". characters routes text into the node
 * according to that name. endElement keeps the node if the cap and classid rule allow it, then
 * clears the name. Callers read the results with getAll once parsing is done.
 */
package hdp.li.fans.parser;

import hdp.li.fans.bean.subjectNode;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SubjectListSAX extends DefaultHandler {
	/**
	 * Created afresh at startDocument, so it is null before parsing begins and each parse replaces
	 * the previous results.
	 */
	private ArrayList<subjectNode> all = null;

	private String elementName = null;

	private subjectNode node = null;
	
    @Override
	public void startDocument() throws SAXException {
		//开始加载节点时
		all = new ArrayList<subjectNode>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("foobar".equals(localName)) {
			node =new subjectNode();
		}
		// Remembered so that characters knows which field the following text belongs to.
		this.elementName = localName;  
	}

	@Override
	//	获取标签里元素值。
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (this.elementName != null) {
           // SAX may deliver one element's text in several calls, and each chunk is handled
           // separately here.
           String data = new String(ch, start, length);
           if("id".equals(this.elementName)) {
        	   node.setId(data);
           }else if("name".equals(this.elementName)) {
        	   node.addName(data);
           }else if("url".equals(this.elementName)) {
        	   node.addUrl(data);
           }else if("classid".equals(this.elementName)) {
        	   // Integer.valueOf throws NumberFormatException when the text is not an integer.
        	   node.setClassid(Integer.valueOf(data));
           }else if("img".equals(this.elementName)) {
        	   node.addImg(data);
           }
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("foobar".equals(localName)) {
			// keep at most 10 nodes with a non-zero classid
			if(all.size()<10 && node.getClassid()!=0)
		    all.add(node);
			node=null;
		}
		// Clearing the name stops whitespace that follows a closing tag from being written into
		// the last field.
		this.elementName=null;
	}
	
	public ArrayList<subjectNode> getAll() {
	    return all;
	}
}
