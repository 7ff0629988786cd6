package com.cj.dom;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Parse tag handler.
 *
 * This class handles the<code>&lt;dom:parse&gt;</code> tag.
 * <p>It implements EntityResolver interface.
 */
public class domParse extends BodyTagSupport implements EntityResolver {

   /**
    * Page, application, session or request scope id for the DOM tree.
    */
   private String id;

   /**
    * String with the XML document.
    */
   private String xmlString;


   /**
    * URL.
    */
   private String xmlData;

   /**
    * Scope for the <code>domObject</code> object.
    * Posible values for scope variable are:
    * PAGE:
    * REQUEST
    * SESSION
    * APPLICATION
    * Default: scope=PAGE
    */
   private String scope;

   /**
    * Flag indicating if the DTD must be ignored.
    */
   private boolean ignoreDTD = false;


   /**
    * body content of the tag.
    */
   private String sBody;


   /**
    * Sets the id of the DOM object.
    *
    * The object could be in page, request, session or application scope.
    * @param newId id of the DOM object.
    */
   public void setId(String newId) {
      id = newId;
      }


   /**
    * Gets the id of the DOM object.
    * @return the id of the DOM object.
    */
   public String getId() {
      return id;
      }



   /**
    * Sets the scope of the DOM object.
    * @param newScope scope of the DOM object.
    */
   public void setScope(String newScope) {
      // Upper-casing lets lower-case values match. A scope that matches nothing is stored in page
      // scope.
      scope = newScope.toUpperCase();
      }


   /**
    * Gets the scope of the DOM object.
    * @return The String with the scope.
    */
   public String getScope() {
      return scope;
      }



   /**
    * Sets the String with the XML document.
    * @param newXmlString The String with the XML document.
    */
   public void setXmlString(String newXmlString) {
      xmlString = newXmlString;
      }



   /**
    * Gets the String with the XML document.
    * @return The String with the XML document.
    */
   public String getXmlString() {
      return xmlString;
      }



   /**
    * Sets the URL of the XML document.
    * @param newXmlData The URL of the XML document.
    */
   public void setXmlData(String newXmlData) {
      xmlData = newXmlData;
      }



   /**
    * Gets the URL of the XML document.
    * @return The URL of the XML document.
    */
   public String getXmlData() {
      return xmlData;
      }



   /**
    * Sets the flag indicating if DTD must be ignored.
    * @param newIgnoreDTD boolean indicating if DTD must be ignored.
    */
   public void setIgnoreDTD(boolean newIgnoreDTD) {
      ignoreDTD = newIgnoreDTD;
      }



   /**
    * Gets the flag indicating if DTD must be ignored.
    * @return The flag indicating if DTD must be ignored.
    */
   public boolean getIgnoreDTD() {
      return ignoreDTD;
      }


   /**
    * Tag handler method.
    *
    * @return SKIP_BODY
    * @see Tag
    */
   public int doAfterBody() throws JspException {
      BodyContent content = getBodyContent();
      // The trimmed body is captured here because the buffer is cleared right after, before
      // doEndTag runs.
      sBody = content == null ? "" : content.getString().trim();
      if ( content != null )
         content.clearBody();
      return SKIP_BODY;
      }


   /**
    * Tag handler method.
    *
    * @return EVAL_PAGE, or SKIP_BODY if the document could not be parsed
    * @see Tag
    */
   public int doEndTag() throws JspException {

      // A new domObject starts in error state. It is published before parsing, so a failed parse
      // still leaves an error-flagged object under id for dom:error.
      domObject obj = new domObject();

      Document doc;

      // sBody stays null when the tag has no body, because doAfterBody never runs then. The checks
      // below demand exactly one of body, xmlData or xmlString.
      if (sBody == null)
         sBody = "";

      // --- Check params
      if ( sBody.length() != 0 && (xmlData != null || xmlString != null) )
         throw new JspException("You must set XML body or one parameter: xmlData or xmlString");
      else if ( sBody.length() == 0 && xmlData == null && xmlString == null )
         throw new JspException("You must set XML body or one parameter: xmlData or xmlString");
      else if( xmlData != null && xmlString != null )
         throw new JspException("You must set only one parameter: xmlString or xmlData");


      // --- Get scope
      if (scope == null)
         this.pageContext.setAttribute(id, obj, PageContext.PAGE_SCOPE);
      else if (scope.equals("APPLICATION"))
         this.pageContext.setAttribute(id, obj, PageContext.APPLICATION_SCOPE);
      else if (scope.equals("SESSION"))
         this.pageContext.setAttribute(id, obj, PageContext.SESSION_SCOPE);
      else if (scope.equals("REQUEST"))
         this.pageContext.setAttribute(id, obj, PageContext.REQUEST_SCOPE);
      else
         this.pageContext.setAttribute(id, obj, PageContext.PAGE_SCOPE);

      // --- Parsin'
      try {
         // The body takes precedence over xmlString. A null source means xmlData is parsed as a
         // URI.
         String source = sBody.length() > 0 ? sBody : xmlString;
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Do not resolve external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         DocumentBuilder builder = factory.newDocumentBuilder();
         // With ignoreDTD, every external entity, the DTD included, resolves to the input from
         // resolveEntity, so the DTD is never fetched.
         if(ignoreDTD)
            builder.setEntityResolver(this);
         if ( source == null )
            doc = builder.parse(xmlData);
         else
            doc = builder.parse(new InputSource(new StringReader(source)));
         }
      catch (Exception e) {
         obj.setIsError(true);
         obj.setTextError("Error: " + e.getMessage());

         dropData();
         return SKIP_BODY;
         }

      // Only a successful parse clears the error flag and message that a new domObject starts
      // with.
      obj.setIsError(false);
      obj.setTextError("");

      obj.setDoc(doc);

      // Clears the attributes so a reused handler does not keep the previous source, scope or
      // ignoreDTD.
      dropData();

      return EVAL_PAGE;

      }


   /**
    * Implement EntityResolver interface.
    */
   public InputSource resolveEntity(String publicID, String systemID) {
      // The public and system ids are ignored. Every entity gets a document holding only an XML
      // declaration.
      return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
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
      xmlString = null;
      xmlData = null;
      scope = null;
      ignoreDTD = false;
      sBody = null;
      }


   }
