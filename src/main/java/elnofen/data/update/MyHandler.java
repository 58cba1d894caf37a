/*
 * SAX handler that fills an updateInfo record from an update notice XML. The updatenotice element
 * creates the record. request_notice and request_update set flags that route each content text
 * into the notice or update content, and inside the update block the updateversion text becomes
 * the update URL. Text collects in xmlContent, which is reset at every start tag, so each end tag
 * sees only the text since the latest start tag. After parsing, getUpInfo returns the filled
 * record.
 */
package elnofen.data.update;

import elnofen.channel.ChannelType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyHandler extends DefaultHandler {

	private String xmlContent;
	public updateInfo ui;
	private boolean in_notice;
	private boolean in_update;

	public MyHandler() {
		super();
	}

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		xmlContent = "";
		if (localName.equals("updatenotice")) {
			ui = new updateInfo();
			ui.setIsNotice(attributes.getValue("isNotice"));
		} else if (localName.equals("request_notice")) {
			in_notice = true;
		} else if (localName.equals("request_update")) {
			String updatechannel = attributes.getValue("updatechannel");
			// Only a block whose updatechannel equals this build's channel ID sets in_update; with
			// channelId 3, only "3" matches, and blocks for other channels are skipped.
			if (updatechannel.equals(ChannelType.channelId + "")) {
				ui.setUpdatechannel(updatechannel);
				ui.setIsUpdate(attributes.getValue("isUpdate"));
				ui.setIsUpdate(attributes.getValue("isUpdate"));
				ui.setVersion(attributes.getValue("version"));
				in_update = true;
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("request_notice")) {
			in_notice = false;
		} else if (localName.equals("content")) {
			if (in_notice) {
				ui.setNotice_content(xmlContent);
			}
			if (in_update) {
				ui.setUpdate_content(xmlContent);
			}
		} else if (localName.equals("request_update")) {
			in_update = false;
		} else if (localName.equals("updateversion")) {
			if (in_update) {
				ui.setUpdateUrl(xmlContent);
			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver one text node in several chunks, so the chunks are appended.
		xmlContent += new String(ch, start, length);
	}

	public updateInfo getUpInfo() {
		return ui;
	}
}
