package com.cj.dom;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.Node;

/**
 * Gets the text between the start and close tags of a DOM node.
 *  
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
 * <TR><TD>into</TD><TD>Yes</TD><TD>Specifies a name for an attribute in which to dump the result.</TD><TD>null</TD></TR>
 * <TR><TD>position</TD><TD>No</TD><TD>Specifies the position among like-named siblings to select.</TD><TD>-1</TD></TR>
 * </TABLE>
 *
 *
 *                    
 * <PRE>
 * &lt;p>The node text is <font color="blue">&lt;dom:getNodeText id="doc" path="/screen/name" into="res"/>&lt;/font>&lt;/p></font> <i>// -> Something</i>&lt;p>The node text is <font color="blue">&lt;dom:getNodeText id="doc" path="/screen/name" into="res"/></font> <i>// -> domForEach Something</i>&lt;/p>&lt;domForEach id="doc" into="files" expression="//topic">	&lt;p>The node text is &lt;font color="blue">&lt;dom:getNodeText path="$files.path$"/>&lt;/font> 
 *  <i>// -> Something</i>
 * </PRE>
 *
 */
public class getNodeText implements Tag{
	/**
	 * The container fills this through setPageContext before doStartTag. Every attribute lookup
	 * and all output in this tag go through it.
	 */
	private PageContext pageContext;
	private Tag parent;
	private String id = null;
	private String scope = null;
	private String path = null;
	private String into = null;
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
		// The scope is stored upper-cased so doEndTag matches "request" and "REQUEST" alike. Any
		// name other than APPLICATION, SESSION or REQUEST falls back to page scope.
		this.scope = newScope.toUpperCase();
	}
	/** Returns the scope of the object in which to get the node*/
	public String getScope() {
		return scope;
	}

	/** Sets the path of the node who's body is sought. */
	public void setPath(String path) {
		this.path = path;
	}
	/** Gets the path of the node who's body is sought. */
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

	/** Set attribute into which to place the results. */
	public void setInto(String into) {
		this.into = into;
	}
	/** Get attribute into which to place the results. */
	public String getInto() {
		return into;
	}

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
		String attribValue = "";

		// first, validate attributes
		if (id == null) throw new JspException("Could not find id for XML source");
		if (scope == null) attrib =      (domObject) pageContext.getAttribute(id, PageContext.PAGE_SCOPE);
		else  if (scope.equals("APPLICATION"))   attrib =      (domObject) pageContext.getAttribute(id, PageContext.APPLICATION_SCOPE);
		else  if (scope.equals("SESSION"))   attrib =      (domObject) pageContext.getAttribute(id, PageContext.SESSION_SCOPE);
		else  if (scope.equals("REQUEST"))   attrib =      (domObject) pageContext.getAttribute(id, PageContext.REQUEST_SCOPE);
		else    attrib =      (domObject) pageContext.getAttribute(id, PageContext.PAGE_SCOPE);

		if (attrib == null) throw new JspException("Could not find XML source "+id);
		// A source that failed to load produces no output and no attribute, and the rest of the
		// page still runs.
		if (attrib.getIsError()) { dropData(); return EVAL_PAGE; }
		if (attrib.getDoc() == null) throw new JspException("Could not get DOM tree");

		if (path == null) { // no path specified, must be in a domForEach
			if (! inLoop) throw new JspException("Could not get path for node");
			Node node = papa.getCurrentNode();
			// Only the node's first child's value is taken. <name>Old Name</name> gives "Old Name",
			// but <name>A<b/>C</name> gives "A". An empty node, or an element first child, gives "".
			if (node.getFirstChild() != null) attribValue = node.getFirstChild().getNodeValue();
		}
		else if (path.startsWith("/")) { // path relative to root, so try to fall through
			// An absolute path is searched from the children of the document element. Position -1
			// is passed unchanged when none was set.
			Node node = attrib.getNode(attrib.getDoc().getDocumentElement().getChildNodes(), path, position);
			// A path that matches nothing yields an empty string, not an error.
			if (node != null && node.getFirstChild() != null) attribValue = node.getFirstChild().getNodeValue();
		}
		else { // path relative to a loop, so need to be in a domForEach
			if (! inLoop) throw new JspException("Could not get absolute path for node");
			Node node = attrib.getNode(papa.getCurrentNode().getChildNodes(), path, position);
			if (node != null && node.getFirstChild() != null) attribValue = node.getFirstChild().getNodeValue();
		}
		if (attribValue == null) attribValue = "";

		// The result always goes to page scope, whatever the scope attribute says.
		if (into != null) this.pageContext.setAttribute(into, attribValue ,PageContext.PAGE_SCOPE);
		else {
			try {
				this.pageContext.getOut().write(attribValue);
			}
			catch (Exception e) { throw new JspException(e.toString()); }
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
		into = null;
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
