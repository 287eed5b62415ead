package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reading and writing values of DOM elements. */
public final class XmlUtil {

	private XmlUtil() {
	}

	public static List<Node> toList(NodeList nodes) {
		// The copy is a snapshot; it does not follow later changes to the document, unlike a live
		// NodeList.
		List<Node> list = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++)
			list.add(nodes.item(i));
		return list;
	}

	/** Adds a child element with the given text to {@code parent} and returns it. */
	public static Element appendElement(Element parent, String name, String text) {
		// The child is created by the parent's own document, so it can be appended without
		// importing it.
		Element child = parent.getOwnerDocument().createElement(name);
		child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}

	/** The value of an attribute of the element, or null when it has none of that name. */
	public static String getValue(Element element, String attribute) {
		// hasAttribute tells a missing attribute apart from an empty one; getAttribute returns an
		// empty string for both.
		return element.hasAttribute(attribute) ? element.getAttribute(attribute) : null;
	}

	/** The text of the first element of that name below the element, or "" when there is none. */
	public static String findValue(Element element, String name) {
		// getElementsByTagName searches all descendants in document order, not just direct
		// children.
		Node node = element.getElementsByTagName(name).item(0);
		return node == null ? "" : node.getTextContent();
	}

	/** The text of the element's first child element of that name, or null when there is none. */
	public static String getString(Element element, String name) {
		// Only direct children are checked, unlike findValue.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && name.equals(node.getNodeName()))
				return node.getTextContent();
		return null;
	}

	public static int getInt(Element element, String name) {
		// If the child is missing, getString returns null and trim throws. Text that is not an
		// integer throws NumberFormatException.
		return Integer.parseInt(getString(element, name).trim());
	}

	public static double getDouble(Element element, String name, double fallback) {
		String text = getString(element, name);
		// The fallback covers only a missing child; text that cannot be parsed still throws.
		return text == null ? fallback : Double.parseDouble(text.trim());
	}

	/** The element, the given one or one below it, whose id attribute is {@code id}; null when there is none. */
	public static Element findElementById(Element element, String id) {
		if (id.equals(element.getAttribute("id")))
			return element;
		// The search is depth-first in document order, and the first match found is returned.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element) {
				Element found = findElementById((Element) node, id);
				if (found != null)
					return found;
			}
		return null;
	}
}
