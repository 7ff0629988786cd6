package com.cj.dom;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes the value of one attribute of the selected node, or stores it as a page-scope String
 * under into. The body is skipped, and the lookup runs in doEndTag.
 */
public class getNodeAttribute implements Tag 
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
    *   The path to the node in the XML, formated as follows <tt>/foo/bar/beanName</tt>.
    *   <br><b>NOTE:</b> This is an optional attribute.
    */    
	private String path=null;
    
    /**
    *   The name of the attribute for the value
    */
    private String name=null;
    
    /**
    *   The name of the string object where the content should be stored, instead of writing it to the JSP
    */
    private String into=null;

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
    
    /**
    *   Is the processing occuring inside a domForEach loop
    */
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
		// Upper-casing lets values like "session" match the names tested in doEndTag. Unknown
		// values fall back to page scope. A null scope throws here.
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
    
    /**
    *   Set the attribute name
    */
    public void setName( String name )
    {
        this.name=name;
    }
    
    public String getName()
    {
        return this.name;
    }

    /**
    *   set the into (name of a string object)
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
        // doStartTag only resolves id and scope from an enclosing domForEach. inLoop and papa stay
        // set until dropData, so doEndTag can still use the loop's current node.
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
		return SKIP_BODY;
	}
    
	public int doEndTag() throws JspException 
    { 
		domObject d=null;
        Node node=null;
        // The result is an empty string whenever the node or the attribute is missing, so the page
        // cannot tell a missing value from an empty one.
        String content="";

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
        {
             if (!inLoop)
                 throw new JspException("Could not get path for node");
             else
             {
                content=getAttribute(papa.getCurrentNode(), name);
             }
        }
        else 
        {
            // Absolute paths start at the children of the document element.
            if (path.startsWith("/")) // starts from the root, real path
            {
                 node=d.getNode(d.getDoc().getDocumentElement().getChildNodes(), path, position);
                 if (node!=null)
                     content=getAttribute( node, name );
                 else
                     content="";
            }
            else
            {
                 // Relative paths are matched under the loop's current node. For example, "author"
                 // inside a loop over books looks among the current book's children.
                 if (!inLoop) 
                     throw new JspException("Could not get absolute path for node");
                 node=d.getNode(papa.getCurrentNode().getChildNodes(), path, position);
                 if (node!=null)
                     content=getAttribute( node, name );
                 else
                     content="";
            }             
        }             

        // When into is set, nothing is written to the page. The value, possibly "", replaces any
        // page attribute of that name.
        if (this.into!=null) 
            this.pageContext.setAttribute(into, content, PageContext.PAGE_SCOPE );		
        else
		{
            try 
            {
                this.pageContext.getOut().write(content);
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
	 * Resets every attribute and the loop state. id and inLoop in particular must not carry over,
	 * because doStartTag skips the ancestor lookup when id is already set.
	 */
	private void dropData() 
    {
		id = null;
        scope = null;
        path = null;
        name = null;
        into = null;
        position = -1;
        papa = null;
        inLoop = false;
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

    /**
     * Returns the value of the named attribute. It returns "" when the node has no attribute map
     * (as for non-element nodes), has no attributes, or has none with that name.
     */
    private String getAttribute( Node thisNode, String name )
    {
        NamedNodeMap attributes=null;
        Node attr=null;
        
        attributes=thisNode.getAttributes();
        if (attributes==null) return "";   // does not contain attributes
        if (attributes.getLength()==0) return "";   // empty collection of attributes
        if ((attr=attributes.getNamedItem(name))==null)
            return "";
        return attr.getNodeValue();
    }   
}
