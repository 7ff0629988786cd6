package com.cj.dom;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the text error of a domObject bean to the page. The body is never evaluated, and all
 * output happens in doEndTag.
 */
public class getDomError implements Tag 
{
    private PageContext pageContext;
	private Tag     parent;

    /**
    *   The ID of the source of the XML (domObject bean)
    */
	private String id;

    /**
    *   The scope of the bean
    */    
	private String scope;

    public getDomError(){}

    /**
    *   Sets the ID of the source of the XML (domObject bean). This is a required attribute
    *   @param id The name of the bean
    */
	public void setId( String id )
    {
		this.id = id;
	}

    /**
    *   Gets the ID of the source of the XML (domObject bean)
    */
	public String getId()
    {
		return id;
	}

    /**
    *   Sets the scope for the bean. If this attribute is not specifies then default to <tt>PAGE</tt>
    *   @param scope Can be <tt>PAGE</tt>, <tt>REQUEST</tt>, <tt>SESSION</tt>, <tt>APPLICATION</tt>
    */
	public void setScope( String scope )
    {
		// Upper-casing lets values like "application" match the names tested in doEndTag. Unknown
		// values fall back to page scope. A null scope throws here.
		this.scope = scope.toUpperCase();
	}

    public String getScope()
    {
		return scope;
	}

    
	public int doStartTag() throws JspException 
    {
		return SKIP_BODY;
	}
    
	public int doEndTag() throws JspException 
    {
        String usedId=this.getId();
        String usedScope=this.getScope();
        // Without its own id, this tag takes id and scope from the nearest enclosing domError, not
        // from a domForEach.
        if (usedId==null)
        {
            domError papa=(domError)TagSupport.findAncestorWithClass( this, domError.class );
            if (papa!=null)
            {
                usedId=papa.getId();
                usedScope=papa.getScope();
            }
        }
		if (usedId==null)
            throw new JspException("Could not get Id for XML source");

        domObject d=null;
        if (usedScope==null)
             d=(domObject)this.pageContext.getAttribute(usedId, PageContext.PAGE_SCOPE );
        else
        {
            if (usedScope.equals("APPLICATION"))  
                d=(domObject)this.pageContext.getAttribute(usedId, PageContext.APPLICATION_SCOPE );
            else
            {
                if (usedScope.equals("SESSION"))
                    d=(domObject)this.pageContext.getAttribute(usedId, PageContext.SESSION_SCOPE );
                else
                {
                    if (usedScope.equals("REQUEST"))
                        d=(domObject)this.pageContext.getAttribute(usedId, PageContext.REQUEST_SCOPE );
                    else    // default to page scope
                        d=(domObject)this.pageContext.getAttribute(usedId, PageContext.PAGE_SCOPE );
                }
            }
        }
		try 
        {
            // Unlike the other tags, a missing bean is not an error here: an empty string is
            // written instead.
            pageContext.getOut().write(d==null?"":d.getTextError());
		}
        catch (IOException e) 
        {
			throw new JspException("IO Error: " + e.getMessage());
		}
		dropData();
		return EVAL_PAGE;
	}

	public void release() 
    {
		dropData();
	}

	private void dropData() 
    {
		id = null;
        scope = null;
	}
    
	public void setPageContext( PageContext pageContext ) 
    {
		this.pageContext = pageContext;
	}

	public void setParent( Tag t )
    {
		this.parent = t; 
	}
	public Tag getParent() 
    {
		return this.parent; 
	} 
}
