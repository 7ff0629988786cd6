package com.cj.dom;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Counts the nodes matching an absolute path, then either writes the number or stores it as an
 * Integer page attribute under into. The work runs in doEndTag, and the body is skipped.
 */
public class getNodeCount extends TagSupport 
{
    private PageContext pageContext;
	private Tag     parent;

    /**
    *   The ID of the source of the XML (domObject bean)
    */
	private String id=null;

    /**
    *   The scope of the bean 
    */    
	private String scope=null;

    /**
    *   The path to the node or nodes in the XML, formated as follows <tt>/foo/bar/beanName</tt>
    */    
	private String path=null;
    
    /**
    *   The name of the page attribute where to store the count
    */
    private String into=null;

    /**
    *   The enclosing domForEach loop, if the id was taken from it
    */
    private domForEach papa=null;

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
		// Upper-casing lets values like "request" match the names tested in doEndTag. Unknown
		// values fall back to page scope. A null scope throws here.
		this.scope = scope.toUpperCase();
	}

    public String getScope()
    {
		return scope;
	}
    
    /**
    *   Set the path to the nodes, it is required and must be absolute
    *   @param path The XPath to the nodes, e.g. /bookShelf/bookCase/shelf/book
    */
	public void setPath( String path )
    {
		this.path = path;
	}    

    public String getPath()
    {
		return path;
	}
    
    /**
    *   Set the into (name of the page attribute which will get the count)
    */
    public void setInto( String into )
    {
        this.into=into;
    }
    
    public String getInto()
    {
        return this.into;
    }

    
	public int doStartTag() throws JspException 
    {
        // An enclosing domForEach supplies only id and scope. Its current node is never used, so
        // the path must still be absolute.
        if (id==null)
        {
            papa=(domForEach)TagSupport.findAncestorWithClass( this, domForEach.class );
            if (papa!=null)
            {
                id=papa.getId();
                scope=papa.getScope();
            }
        }            
		return SKIP_BODY;
	}
    
	public int doEndTag() throws JspException 
    { 
		domObject d=null;
        Vector v=null;

        if (this.id==null)
            throw new JspException("Could not find id for XML source");
        if (scope==null)
             d=(domObject)this.pageContext.getAttribute( id, PageContext.PAGE_SCOPE );
        else
        {
            if (scope.equals("APPLICATION"))  
                d=(domObject)this.pageContext.getAttribute( id, PageContext.APPLICATION_SCOPE );
            else
            {
                if (scope.equals("SESSION"))
                    d=(domObject)this.pageContext.getAttribute( id, PageContext.SESSION_SCOPE );
                else
                {
                    if (scope.equals("REQUEST"))
                        d=(domObject)this.pageContext.getAttribute( id, PageContext.REQUEST_SCOPE );
                    else    // default to page scope
                        d=(domObject)this.pageContext.getAttribute( id, PageContext.PAGE_SCOPE );
                }
            }
        }
		if (d==null)
            throw new JspException("Could not find XML source "+id);
        if (d.getIsError())
        {
            dropData();
            return EVAL_PAGE;
        }
        if (d.getDoc()==null)
            throw new JspException("Could not get DOM tree");

        // check access mode
		if (path==null) 
            throw new JspException("Could not get path for nodes");
		// Relative paths are rejected even inside a loop, because counting always starts from the
		// document.
		if (!path.startsWith("/")) // must be absolute
			throw new JspException("Could not get absolute path for nodes");

        v=d.getNodes(path, -1);

        // Example: three matching nodes give Integer 3 in page scope under into, or the text "3"
        // on the page. No matches give 0.
        if (this.into!=null) 
            this.pageContext.setAttribute(into, new Integer(v.size()), PageContext.PAGE_SCOPE );		
        else
		{
            try 
            {
                this.pageContext.getOut().print(v.size());
            } 
            catch (Exception e) 
            {
                throw new JspException( e.toString() );
            }
        }
		dropData();
		return EVAL_PAGE;
	}

	public void release() 
    {
		dropData();
	}

	/**
	 * Clearing id lets the next use resolve it again from the enclosing loop instead of reusing
	 * the previous bean name.
	 */
	private void dropData() 
    {
		id              = null;
        scope           = null;
        path            = null;
        into            = null;
        papa            = null;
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
