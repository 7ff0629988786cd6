package com.cj.dom;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.Node;

/**
 * Conditional tag: its body is included only when the node chosen by path, or the current node of
 * an enclosing domForEach, is found. All the work happens in doStartTag, and the body is never
 * buffered.
 */
public class existsNode extends TagSupport 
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
    *   The path to the node in the XML, formated as follows <tt>/foo/bar/beanName</tt>. <br><b>NOTE:</b> If this attribute is left out, the current node of the enclosing domForEach loop is used.<br>
    *   <br><b>NOTE:</b> This is an optional attribute.
    */    
	private String path=null;
    
    /**
    *   Should there be multiple nodes with the same path, which one would you want to use.<br>
    *   E.g. if there are two <tt>//book</tt>s and you want the 2nd one, you can use <tt>//book</tt> as the value for <tt>path</tt>, and the 1st one (<tt>position="0"</tt>) would be the first book, and the 2nd one (<tt>position="1"</tt>) would be the second book. <br><b>If <tt>position</tt> is used, <tt>path</tt> must be present, too!</b><br>
    *   <br><b>NOTE:</b> This is an optional attribute.
    */
    private int position=-1;
    
    /**
    *   The enclosing domForEach loop, if the id was taken from it
    */
    private domForEach papa=null;
    
    private boolean inLoop=false;
    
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
		// Upper-casing lets values like "session" or "Session" match the names tested in
		// doStartTag. Any other value falls back to page scope. A null scope throws here.
		this.scope = scope.toUpperCase();
	}

    public String getScope()
    {
		return scope;
	}
    
    /**
    *   Set the path to the node, if not used, relative mode assumed
    *   @param path The XPath to the node, e.g. /bookShelf/bookCase/shelf/book/authorName. If <tt>position</tt> is used, <tt>path</tt> must be present.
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
    *   Set the position of the node on the node list, where there are multiple nodes on the same path (like //book)
    */
    public void setPosition( int position )
    {
        this.position=position;
    }
    
    public int getPosition()
    {
        return this.position;
    }

	public int doStartTag() throws JspException 
    {
		Node node=null;
		domObject bb=null;
        // decided anew on every call
        boolean inLoop=false;

        // With no explicit id, both id and scope come from the nearest enclosing domForEach, so
        // any scope set on this tag is replaced. Only in this case are path-less and relative
        // lookups allowed.
        if (id==null)
        {
            papa=(domForEach)TagSupport.findAncestorWithClass( this, domForEach.class );
            if (papa!=null)
            {
                id=papa.getId();
                scope=papa.getScope();
                inLoop=true;
            }
        }            

        if (id==null)
            throw new JspException("Could not find id for XML source");

        if (scope==null)
            bb=(domObject)this.pageContext.getAttribute( id, PageContext.PAGE_SCOPE );
        else
        {
            if (scope.equals("APPLICATION"))
                    bb=(domObject)this.pageContext.getAttribute( id, PageContext.APPLICATION_SCOPE );
            else
            {
                if (scope.equals("SESSION"))
                    bb=(domObject)this.pageContext.getAttribute( id, PageContext.SESSION_SCOPE );
                else
                {
                    if (scope.equals("REQUEST"))
                        bb=(domObject)this.pageContext.getAttribute( id, PageContext.REQUEST_SCOPE );
                    else    // default to page scope
                        bb=(domObject)this.pageContext.getAttribute( id, PageContext.PAGE_SCOPE );
                }
            }
        }
		if (bb==null)
            throw new JspException("Could not find XML source "+id);
        // A document that failed to load is treated as a missing node, so the body is skipped
        // instead of an exception being thrown.
        if (bb.getIsError())
            return SKIP_BODY;
   		if (bb.getDoc()==null)
            throw new JspException("Could not get DOM tree");
        // check access mode
        if (path==null)
        {
             if (!inLoop)
                 throw new JspException("Could not get path for node");
             else
                 node=papa.getCurrentNode();
        }
        else 
        {
            // Absolute paths are matched against the children of the document element, not the
            // document itself.
            if (path.startsWith("/")) // starts from the root, real path
                 node=bb.getNode(bb.getDoc().getDocumentElement().getChildNodes(), path, position);
            else
            {
                 // A relative path such as "book" is matched among the children of the loop's
                 // current node, so it needs an enclosing loop.
                 if (!inLoop) 
                     throw new JspException("Could not get absolute path for node");
                 node=bb.getNode(papa.getCurrentNode().getChildNodes(), path, position);                    
            }             
        }             
        // A missing node skips the body without an error. Only a missing id, bean, tree or path
        // throws.
        if (node==null) return SKIP_BODY;
        return EVAL_BODY_INCLUDE;
	}
    
	public int doEndTag() throws JspException 
    { 
		dropData();
		return EVAL_PAGE;
	}

	public void release() 
    {
		dropData();
	}

	private void dropData() 
    {
		// id must be cleared because doStartTag may have copied it from the loop. A value left
		// over here would skip the ancestor lookup the next time the handler is used.
		id              = null;
        scope           = null;
        path            = null;
        position        = -1;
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
