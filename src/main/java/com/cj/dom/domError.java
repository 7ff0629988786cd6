package com.cj.dom;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Error tag handler.
 *
 * This class handles the<code>&lt;dom:error&gt;</code> tag.
 *
 */

public class domError extends TagSupport {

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
      // Upper-casing lets "session" match "SESSION" in doStartTag. A null value throws
      // NullPointerException.
      this.scope = value.toUpperCase();
      }

   /**
    * Tag handler method.
    *
    * @return EVAL_BODY_INCLUDE if the <code>domObject</code> object found in the page, REQUEST, SESSION or APPLICATION scope is in error state, SKIP_BODY otherwise.
    * @see Tag
    */
   public int doStartTag() throws JspException {

      domObject obj = null;

      // A null or unrecognised scope reads the object from page scope.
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

      // A missing object is a hard error, unlike a present object whose parse failed.
      if (obj == null)
         throw new JspException("Could not get XML source " + id);

      // A new domObject starts in error state, so the body is shown unless a parse has cleared the
      // flag.
      if (! obj.getIsError())
         return SKIP_BODY;

      return EVAL_BODY_INCLUDE;

      }


   /**
    * Tag handler method.
    *
    * @return EVAL_PAGE
    * @see Tag
    */
   public int doEndTag() throws JspException {
      // The handler may be reused for another tag, so id and scope are cleared to keep them from
      // carrying over.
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
      }


   }
