package com.cj.dom;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Prints the entire contents of an XML source to the page output,
 * or stores it in an attribute.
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
 * <TR><TD>scope</TD><TD>No</TD><TD>Specifies the scope in which the &lt;domObject> is stored.</TD><TD>&lt;&lt;??> scope.</TD></TR>
 * <TR><TD>into</TD><TD>Yes</TD><TD>Specifies a name for an attribute in which to dump the result.</TD><TD>null</TD></TR>
 * </TABLE>
 *
 *    
 * <PRE>
 * &lt;dom:printTree id="doc" scope="request">&lt;/dom:printTree></PRE>
 *
 */
public class printTree extends TagSupport {
	/**
	 * This field hides the one inherited from TagSupport. setPageContext below fills this copy,
	 * and every read in this class uses it.
	 */
	private PageContext pageContext;
	private Tag parent;
	private String id;
	private String scope;
	private String into;
	
	/** Sets the id of the <domObject> object whose tree is printed*/
	public void setId(String id) {
		this.id = id;
	}
	/** Returns the id of the <domObject> object whose tree is printed*/
	public String getId() {
		return id;
	}

	/** Sets the scope of the <domObject> object whose tree is printed. Valid values
	are:
	<ul>
	<li><b>PAGE</b> (default)</li>
	<li><b>APPLICATION</b></li>
	<li><b>REQUEST</b></li>
	<li><b>SESSION</b></li>
	</ul>
	*/
	public void setScope(String newScope) {
		this.scope = newScope.toUpperCase();
	}
	/** Returns the scope of the object whose tree is printed*/
	public String getScope() {
		return scope;
	}

	/** Specifies the attribute into which to stick the results*/
	public void setInto(String into) {
		this.into = into;
	}
	/** Gets the attribute into which to stick the results*/
	public String getInto() {
		return into;
	}

	public int doEndTag() throws JspException {
		domObject attrib = null;

		String attribValue;

		// first, validate attributes
		if (id == null) { // no id specified, try an enclosing domForEach
			// The loop search happens at the end tag, because this class keeps TagSupport's
			// default doStartTag. An explicit id skips it.
			domForEach papa = (domForEach) TagSupport.findAncestorWithClass(
				this, 
				domForEach.class
			);
			if (papa != null) {
				id = papa.getId(); // get id
				scope = papa.getScope(); // and scope
			}
		}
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

		// The whole document is converted, not the loop's current node, even when the id came from
		// an enclosing domForEach.
		attribValue = DocumentWriter.convert(attrib.getDoc());

		// The result always goes to page scope, whatever the scope attribute says.
		if (into != null) this.pageContext.setAttribute(into, attribValue ,PageContext.PAGE_SCOPE);
		else {
			try {
				pageContext.getOut().print(attribValue);
			}
			catch (Exception e) { throw new JspException(e.toString()); }
		}
		// This clears the id copied from the loop. Otherwise a reused handler would skip the
		// domForEach search next time.
		dropData();
		return EVAL_PAGE;
	}

	public void release() {
		dropData();
	}

	private void dropData() {
		id = null;
		scope = null;
		into = null;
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
