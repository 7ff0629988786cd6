package com.cj.dom;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Conditional tag: its body is included only when the selected node has an attribute with the
 * given name. The attribute's value is not checked, so an empty value still counts as present.
 */
public class existsNodeAttribute extends TagSupport 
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

    /**
    *   The path to the node in the XML, formated as follows <tt>/foo/bar/beanName</tt>. <br><b>NOTE:</b> If this attribute is left out, the current node of the enclosing domForEach loop is used.<br>
    *   <br><b>NOTE:</b> This is an optional attribute.
    */    
	private String path;
    
    /**
    *   Should there be multiple nodes with the same path, which one would you want to use.<br>
    *   E.g. if there are two <tt>//book</tt>s and you want the 2nd one, you can use <tt>//book</tt> as the value for <tt>path</tt>, and the 1st one (<tt>position="0"</tt>) would be the first book, and the 2nd one (<tt>position="1"</tt>) would be the second book. <br><b>If <tt>position</tt> is used, <tt>path</tt> must be present, too!</b><br>
    *   <br><b>NOTE:</b> This is an optional attribute.
    */
    private int position=-1;

    /**
    *   The name of the attribute you wanted to find out if it existes
    */                
	private String name;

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
		// Upper-casing lets values like "request" match the names tested in doStartTag. Unknown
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
    *   Sets the name of the attribute to find
    */
    public void setName( String name )
    {
        this.name=name;
    }

    public String getName()
    {
        return this.name;
    }        
    
	public int doStartTag() throws JspException 
    {
		Object bean=null;
		domObject d=null;
        Node node=null;
        domForEach papa=null;
        boolean inLoop=false;
        boolean found=false;
        
        // With no id, id and scope come from the nearest domForEach, which also allows path-less
        // and relative lookups. papa and inLoop are locals, so they are decided again on every
        // call.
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
        // look up the bean in the requested scope
        if (scope==null)
            bean=this.pageContext.getAttribute( id, PageContext.PAGE_SCOPE );
        else
        {
            if (scope.equals("APPLICATION"))
                    bean=this.pageContext.getAttribute( id, PageContext.APPLICATION_SCOPE );
            else
            {
                if (scope.equals("SESSION"))
                    bean=this.pageContext.getAttribute( id, PageContext.SESSION_SCOPE );
                else
                {
                    if (scope.equals("REQUEST"))
                        bean=this.pageContext.getAttribute( id, PageContext.REQUEST_SCOPE );
                    else    // default to page scope
                        bean=this.pageContext.getAttribute( id, PageContext.PAGE_SCOPE );
                }
            }
        }
		if (bean==null)
            throw new JspException("Could not find XML source "+id);
		d=(domObject)bean;  // will throw cast exception if not of the right type
        // A document that failed to load skips the body instead of throwing.
        if (d.getIsError())
            return SKIP_BODY;
        if (d.getDoc()==null)
            throw new JspException("Could not get DOM tree");
        // check access mode
        if (path==null)
            if (!inLoop)
                throw new JspException("Could not get path for node");
            else
                found=hasAttribute( papa.getCurrentNode(), name );
        else 
        {
            // Absolute paths start from the children of the document element. If no node matches,
            // the attribute counts as absent and the body is skipped.
            if (path.startsWith("/")) // starts from the root, real path
            {
                node=d.getNode(d.getDoc().getDocumentElement().getChildNodes(), path, position);
                if (node!=null)
                    found=hasAttribute( node, name );
                else
                    found=false;
            }
            else
            {
                // A relative path is matched under the loop's current node, so it is rejected
                // outside a domForEach.
                if (!inLoop) 
                    throw new JspException("Could not get absolute path for node");
                node=d.getNode(papa.getCurrentNode().getChildNodes(), path, position);                    
                if (node!=null)
                    found=hasAttribute( node, name );                    
                else
                    found=false;
            }             
        }             
        if (!found) return SKIP_BODY;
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
		// id must be cleared because doStartTag may have filled it from the loop. A value left
		// over here would skip the ancestor lookup on the next use.
		id = null;
        scope = null;
        path = null;
        name = null;
        position = -1;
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
     * Reports whether thisNode has an attribute called name. Nodes with no attribute map (DOM
     * gives null for non-element nodes) and elements with no attributes both give false.
     */
    private boolean hasAttribute( Node thisNode, String name )
    {
        NamedNodeMap attributes=null;
        Node attr=null;
        
        attributes=thisNode.getAttributes();
        if (attributes==null) return false;   // does not contain attributes
        if (attributes.getLength()==0) return false;   // empty collection of attributes
        if ((attr=attributes.getNamedItem(name))==null)
            return false;
        return true;
    }   
}
