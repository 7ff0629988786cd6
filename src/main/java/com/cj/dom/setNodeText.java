package com.cj.dom;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.Node;

/**
 * Replaces the text between the start and close tags of a DOM node.
 *
 * <B>Attributes:</B>
 * 
 * <BR>
 *  &lt;XXX>> = Must be specified inside of a &lt;domForEach> tag
 * 
 * 
 * <P>
 * <TABLE border="1">
 * <TR><TH>Name</TH><TH>Unique</TH><TH>Description</TH><TH>Default</TH></TR>
 * <TR><TD>id</TD><TD>Yes</TD><TD>Specifies a unique identifier value to attach to the DOM, or to which the DOM has already been attached (via &lt;domOpen>).
 * <TR><TD>path</TD><TD>No</TD><TD>Specifies the path to get the node text. If this doesn't begin with a "/", it is assumed it is relative to the &lt;&lt;XXX>>'s current node.</TD><TD>&lt;&lt;??> current node</TD></TR>
 * <TR><TD>scope</TD><TD>No</TD><TD>Specifies the scope in which the &lt;domObject> is stored.</TD><TD>&lt;&lt;??> scope.</TD></TR>
 * <TR><TD>value</TD><TD>Yes</TD><TD>Specifies the new value for the node text</TD><TD>n/a</TD></TR>
 * <TR><TD>position</TD><TD>No</TD><TD>Specifies the position among like-named siblings to select.</TD><TD>-1</TD></TR>
 * </TABLE>
 *
 *
 *                    
 * <B>Example</B> (uses JSTL):
 * <table bgcolor="#FFFFDD" cellpadding="5"><tr><td><pre>&lt;%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
 * &lt;%@ taglib uri="..." prefix="dom" %>
 * &lt;c:set var="something" value='&lt;slides><name>Something</name>&lt;screen><name>Old Name</name>&lt;/screen>&lt;/slides>' />
 * &lt;dom:domOpen id="doc" xml="${something}" />
 * &lt;dom:setNodeText id="doc" path="/slides/screen[2]/name" value="Some More" position="2" />
 * &lt;c:forEach var="topic" begin="1" end="2" items="${doc.nodeList.screen.nodeList.name}">&lt;b>Topic ${topic.value}&lt;/b>&lt;br />&lt;/c:forEach>
 * &lt;dom:domForEach id="doc" into="files" expression="//name">
 *    Node Name = &lt;dom:getNodeName path="$files.path$" />, Value = &lt;dom:getNodeText/>&lt;br />
 * &lt;/dom:domForEach>
 * 
 * 
 * 
 * 
 * 
 * </pre></td></tr></table>
 *
 */

public class setNodeText implements Tag{
	/**
	 * The container fills this through setPageContext before doStartTag. The DOM lookup goes
	 * through it.
	 */
	private PageContext pageContext;
	private Tag parent;
	private String id = null;
	private String scope = null;
	private String path = null;
	private String value = null;
	private int    position = -1;
	private domForEach papa = null;
	/**
	 * This is true only when no id was given and doStartTag found an enclosing domForEach. The
	 * path-less and relative-path branches require it.
	 */
	private boolean inLoop = false;

	/** Sets the id of the <domObject> object in which to get the node*/
	public void setId(String id) {
		this.id = id;
	}
	/** Returns the id of the <domObject> object in which to get the node*/
	public String getId() {
		return id;
	}

	/** Sets the scope of the <domObject> object in which to get the node. Valid values
	are:
	<ul>
	<li><b>PAGE</b> (default)</li>
	<li><b>APPLICATION</b></li>
	<li><b>REQUEST</b></li>
	<li><b>SESSION</b></li>
	</ul>
	*/
	public void setScope(String newScope) {
		// The scope is stored upper-cased so doEndTag matches any case. Any name other than
		// APPLICATION, SESSION or REQUEST falls back to page scope.
		this.scope = newScope.toUpperCase();
	}
	/** Returns the scope of the object in which to get the node*/
	public String getScope() {
		return scope;
	}

	/** Sets the path of the node who's body is to be changed. */
	public void setPath(String path) {
		this.path = path;
	}
	/** Gets the path of the node who's body is to be changed. */
	public String getPath() {
		return path;
	}

	/** Sets the position of the node. */
	public void setPosition(int position) {
		this.position = position;
	}
	/** Gets the position of the node in it's group. */
	public int getPosition() {
		return position;
	}

	/** Specifies the value of the text*/
	public void setValue(String value) { this.value = value; }
	public String getValue() { return this.value;}

	public int doStartTag() throws JspException {
		// try to find an enclosing domForEach and grab the node if 
		// we don't already have one
		if (id == null) {
			// This search runs only when no id was given. A tag given its own id inside a loop
			// therefore cannot use an empty or relative path.
			papa = (domForEach) TagSupport.findAncestorWithClass(
				this, 
				domForEach.class
			);
			if (papa != null) {
				id = papa.getId();
				scope = papa.getScope();
				inLoop = true; // we got one, so mark it
			}
		}
		return SKIP_BODY;
	}
	public int doEndTag() throws JspException {
		domObject attrib = null;

		// first, validate attributes
		if (id == null) throw new JspException("Could not find id for XML source");
		if (scope == null) attrib =      (domObject) pageContext.getAttribute(id, PageContext.PAGE_SCOPE);
		else  if (scope.equals("APPLICATION"))   attrib =      (domObject) pageContext.getAttribute(id, PageContext.APPLICATION_SCOPE);
		else  if (scope.equals("SESSION"))   attrib =      (domObject) pageContext.getAttribute(id, PageContext.SESSION_SCOPE);
		else  if (scope.equals("REQUEST"))   attrib =      (domObject) pageContext.getAttribute(id, PageContext.REQUEST_SCOPE);
		else    attrib =      (domObject) pageContext.getAttribute(id, PageContext.PAGE_SCOPE);

		if (attrib == null) throw new JspException("Could not find XML source "+id);
		// A source that failed to load leaves the DOM untouched, and the rest of the page still
		// runs.
		if (attrib.getIsError()) { dropData(); return EVAL_PAGE; }
		if (attrib.getDoc() == null) throw new JspException("Could not get DOM tree");

		 if (path == null) { // no path specified, must be in a domForEach
		 	if (! inLoop) throw new JspException("Could not get path for node");
		 	Node node = papa.getCurrentNode();
		 	// Only the first child is rewritten while later children stay. <name>Old Name</name>
		 	// becomes <name>Some More</name>, and an empty node gets a text child. If the first child
		 	// is an element, DOM ignores the new value.
		 	if (node.getFirstChild() == null) node.appendChild(attrib.getDoc().createTextNode(""));
		 	node.getFirstChild().setNodeValue(value);
		 }
		 else if (path.startsWith("/")) { // path relative to root, so try to fall through
		 	// An absolute path is searched from the children of the document element. Position -1
		 	// is passed unchanged when none was set.
		 	Node node = attrib.getNode(attrib.getDoc().getDocumentElement().getChildNodes(), path, position);
		 	// A path that matches nothing changes nothing and raises no error.
		 	if (node != null && node.getFirstChild() == null) node.appendChild(attrib.getDoc().createTextNode(""));
		 	if (node != null) node.getFirstChild().setNodeValue(value);
		 }
		 else { // path relative to a loop, so need to be in a domForEach
		 	if (! inLoop) throw new JspException("Could not get absolute path for node");
		 	Node node = attrib.getNode(papa.getCurrentNode().getChildNodes(), path, position);
		 	if (node != null && node.getFirstChild() == null) node.appendChild(attrib.getDoc().createTextNode(""));
		 	if (node != null) node.getFirstChild().setNodeValue(value);
		 }
		// This clears the id copied from the loop too. Otherwise a reused handler would see an id
		// and skip the domForEach search next time.
		dropData();
		return EVAL_PAGE;
	}

	public void release() {
		dropData();
	}

	private void dropData() {
		id = null;
		scope = null;
		path = null;
		value = null;
		position = -1;
		papa = null;
		inLoop = false;
	}


	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}
	
	public void setParent(Tag parent) {
		this.parent = parent;
	}
	
	public Tag getParent() {
		return this.parent;
	}

}
