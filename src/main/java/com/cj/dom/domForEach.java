package com.cj.dom;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.Node;

/**
 * ForEach tag handler.
 *
 * This class handles the<code>&lt;dom:forEach&gt;</code> tag.
 *
 */

public class domForEach extends BodyTagSupport {

   /**
    * Page or application scope id for the <code>domObject</code> object.
    */
   private String id = null;


   /**
    * Scope for the <code>domObject</code> object.
    * Posible values for scope variable are:
    * PAGE:
    * REQUEST
    * SESSION
    * APPLICATION
    * Default: scope=PAGE
    */
   private String scope = null;


   /**
    * Path for the current child nodes.
    *
    * path supports the following syntax:<br>
    * <li>tag1/tag2/tag3</li>
    * A path not starting with "/" is relative to the current node of the enclosing forEach tag.
    */
   private String path = null;


   /**
    * Index where the child nodes start.
    */
   private int position = -1;


   /**
    * Internal index.
    */
   private int index = 0;


   /**
    * Children of the current node.
    */
   private Vector nodes = null;


   /**
    * The name of the current node.
    */
   private String currentName = null;


   /**
    * Pointer to the enclosing forEach tag.
    */
   private domForEach papa = null;

   /**
    * Pointer to the parent tag.
    */
   private Tag parent = null;

   /**
    * Gets the page or application scope id for the <code>domObject</code> object.
    * @return The page or application scope id for the <code>domObject</code> object.
    */
   public String getId (){
      return this.id;
      }


   /**
    * Sets the page or application scope id for the <code>domObject</code> object.
    * @param id The page or application scope id for the <code>domObject</code> object.
    */
   public void setId ( String id ) {
      this.id = id;
      }


   /**
    * Gets the scope for the <code>domObject</code> object.
    *
    * The default scope is PAGE.
    *
    * Valid values are:<br>
    * <li>PAGE</li>
    * <li>REQUEST</li>
    * <li>SESSION</li>
    * <li>APPLICATION</li>
    *
    * @return The String with the scope.
    *
    */
   public String getScope (){
      return this.scope;
      }


   /**
    * Sets the scope for the <code>domObject</code> object.
    *
    * The default scope is PAGE.
    *
    * Valid values are:<br>
    * <li>PAGE</li>
    * <li>REQUEST</li>
    * <li>SESSION</li>
    * <li>APPLICATION</li>
    *
    * @param value
    *
    */
   public void setScope ( String value ) {
      this.scope = value.toUpperCase();
      }


   /**
    * Gets the path for the child nodes.
    *
    * @return The string containing the path.
    */
   public String getPath (){
      return this.path;
      }


   /**
    * Sets the path for the child nodes.
    *
    * @param path The string containing the path.
    */
   public void setPath ( String path ) {
      this.path = path;
      }


   /**
    * Gets the position of the first child nodes.
    *
    * @return The position in the child of the first node.
    */
   public int getPosition (){
      return this.position;
      }


   /**
    * Sets the position of the first child nodes.
    *
    * @param position The position in the child of the first node.
    */
   public void setPosition ( int position ) {
      this.position = position;
      }


   /**
    * Returns the name of the current node.
    *
    * The current node is the child of the parent node (from where the childs has been taking) and its index.
    * @return The name of the current node.
    */
   public String getCurrentName () {
      return currentName;
      }


   /**
    * Zero-based position of the current node within the list being iterated.
    */
   public int getIndex () {
      return index;
      }


   /**
    * Tag handler method.
    *
    * @return EVAL_BODY_BUFFERED if the <code>domObject</code> object and the child nodes have been found.
    * @see Tag
    */
   public int doStartTag() throws JspException {

      domObject obj = null;

      // --- Get ID
      if (id == null) {
         // Without an id, the loop takes id and scope from an enclosing forEach. That needs a
         // parent tag to search from.
         if(parent == null)
            throw new JspException("Could not find id for XML source");
         else {
            // The search starts from this tag. If it finds nothing, or returns this tag itself, it
            // is repeated from the stored parent.
            papa = (domForEach) TagSupport.findAncestorWithClass(this,domForEach.class);
            if( papa == null )
               papa = (domForEach) TagSupport.findAncestorWithClass(parent,domForEach.class);
            else if( papa == this )
               papa = (domForEach) TagSupport.findAncestorWithClass(parent,domForEach.class);
            if(papa == null)
               throw new JspException("Could not find id for XML source");
            }

         // These inherited values are cleared in dropData, so each new start tag looks up the
         // enclosing loop again.
         id = papa.getId();
         scope = papa.getScope();
         }

      // --- Get object
      if (scope == null)
         obj = (domObject) this.pageContext.getAttribute(id, PageContext.PAGE_SCOPE);
      else if (scope.equals("APPLICATION"))
         obj = (domObject) this.pageContext.getAttribute(id, PageContext.APPLICATION_SCOPE);
      else if (scope.equals("SESSION"))
         obj = (domObject) this.pageContext.getAttribute(id, PageContext.SESSION_SCOPE);
      else if (scope.equals("REQUEST"))
         obj = (domObject) this.pageContext.getAttribute(id, PageContext.REQUEST_SCOPE);
      else
         obj = (domObject) this.pageContext.getAttribute(id, PageContext.PAGE_SCOPE);

      if (obj == null)
         throw new JspException("Could not find XML source " + id);

      // A document whose parse failed skips the body silently. A missing object throws instead.
      if(obj.getIsError())
         return SKIP_BODY;

      // --- Document
      if (obj.getDoc() == null)
         throw new JspException("Could not get DOM tree");

      // --- Path
      if (path == null)
         throw new JspException("Could not get path for nodes");

      // --- Child nodes
      if (path.startsWith("/"))
         nodes = obj.getNodes(path,position);
      else {
         // papa is set only when id was absent. A relative path together with an explicit id
         // therefore fails here.
         if (papa == null)
            throw new JspException("Could not get absolute path for nodes");
         // A relative path is resolved against the node the enclosing loop is currently on.
         nodes = obj.getNodes(papa.getCurrentNode(),path,position);
         }
      // getNodes returns a new Vector on every path, never null, so an empty match just skips the
      // body.
      if(nodes.size() == 0)
         return SKIP_BODY;

      // --- Init
      index = 0;
      // The name must be set before the first body pass so the body can read it.
      currentName = getName();

      // The body goes into a BodyContent that doAfterBody writes out.
      return EVAL_BODY_BUFFERED;

      }


   /**
    * Tag handler method.
    *
    * @return EVAL_BODY_AGAIN if there are more nodes.
    * @see Tag
    */
   public int doAfterBody() throws JspException {

      // Every pass appends to the same BodyContent. The combined output is written to the
      // enclosing writer once, after the last node.
      index ++;
      if(index >= nodes.size() ) {
         try {
            getBodyContent().writeOut(getPreviousOut() );
            }
         catch(Exception e) {
            // Only the message of the write error is kept.
            throw new JspException(e.toString() );
            }
         return SKIP_BODY;
         }
      currentName = getName();
      return EVAL_BODY_AGAIN;
      }


   /**
    * Tag handler method.
    *
    * @return EVAL_PAGE
    * @see Tag
    */
   public int doEndTag() throws JspException {
      // index is not cleared here because doStartTag resets it to 0.
      dropData();
      return EVAL_PAGE;
      }


   /**
    * Release all allocated resources.
    */
   public void release() {
      dropData();
      }


   /**
    * Reset internal state.
    */
   private void dropData() {
      id = null;
      scope = null;
      path = null;
      position = -1;
      papa = null;
      nodes = null;
      currentName = null;
      }


   /**
    * Gets the complete path for the current child node.
    *
    * The current node is the child of the parent node (from where the childs has been taking) and its index.
    * @return The complete path of the current node.
    */
   public String getFullPath () {
      // Example: path "a/b" with current name "c" gives "a/b/c", and path "a/" gives "a/c". Valid
      // only while a loop is running.
      if (path.endsWith("/"))
         return path + currentName;
      else
         return path + "/" + currentName;
      }


   /**
    * Returns the name of the child node at the current index.
    *
    * @return The name of the child node.
    */
   private String getName(){
      // Valid only while index < nodes.size(). doAfterBody checks this before calling.
      return ((Node)(nodes.elementAt(index))).getNodeName();
      }


   /**
    * Returns the current node.
    *
    * @return The current node.
    */
   public Node getCurrentNode() {
      // Nested forEach tags call this on the enclosing loop during its body to resolve relative
      // paths.
      return (Node)(nodes.elementAt(index));
      }


   /**
    * Sets the parent tag.
    *
    * @param parentTag The parent tag.
    */
   public void setParent(Tag parentTag) {
      // Kept in a field so that getParent, and the ancestor search in doStartTag, see this parent.
      parent = parentTag;
      }

   /**
    * Gets the parent tag.
    *
    * @return the parent tag.
    */
   public Tag getParent() {
      return parent;
      }


   }
