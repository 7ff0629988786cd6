package com.cj.dom;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * domObject class.
 *
 * This class encapsulates a DOM tree.
 *
 */


public class domObject {

   /**
    * DOM tree
    */
   private Document doc = null;


   /**
    * Error flag.
    */
   private boolean isError = true;


   /**
    * String with error text message.
    */
   private String textError = "Could not open XML document";


   /**
    * Sets the DOM tree.
    * @param newDoc The DOM tree.
    */
   public void setDoc(Document newDoc) {
      doc = newDoc;
      }



   /**
    * Gets the DOM tree.
    * @return The DOM tree.
    */
   public Document getDoc() {
      return doc;
      }



   /**
    * Sets the error flag.
    * @param newIsError The error flag.
    */
   public void setIsError(boolean newIsError) {
      isError = newIsError;
      }



   /**
    * Gets the error flag.
    * @return isError The error flag.
    */
   public boolean getIsError() {
      return isError;
      }



   /**
    * Sets the error text message.
    * @param newTextError The error text message.
    */
   public void setTextError(String newTextError) {
      textError = newTextError;
      }



   /**
    * Gets the error text.
    * @return The error text.
    */
   public String getTextError() {
      return textError;
      }


   /**
    * Releases the document.
    */
   public void release() {
      // Restores the initial state: no document, error flag set, default message.
      doc = null;
      isError = true;
      textError = "Could not open XML document";
      }


   /**
    * Gets the child nodes from the main node of the DOM tree.
    *
    * @param path The path of the node.
    * @param position The position in the child of the first node.
    *
    * @return The Vector containing the child nodes.
    *
    */
   public Vector getNodes(String path, int position) {

      Vector list = new Vector();
      // Paths start below the document element, so the root element's own name is never part of a
      // path. doc must be non-null.
      NodeList lista = doc.getDocumentElement().getChildNodes();

      // "" or "/" selects the root element's level itself.
      if (path.equals("") || path.equals("/")) {

         // --- First child
         if (position > 0) {
            // position counts element children from 1. With children [text, a, text, b], position
            // 2 returns b's element children. A position past the last element gives an empty
            // list.
            int idx = position;
            for(int i=0;i<lista.getLength();i++) {
               Node n = lista.item(i);
               if(n.getNodeType() == Node.ELEMENT_NODE)
                  idx--;
               if(idx == 0)
                  return getChilds(n);
               }
            }

         // --- Return all childs
         else {
            // With no position, the element children themselves are returned, not their children.
            for(int i=0;i<lista.getLength();i++) {
               Node n = lista.item(i);
               if(n.getNodeType() == Node.ELEMENT_NODE)
                  list.addElement(n);
               }
            }
         } // Child

      else {

         // One leading and one trailing slash are removed, so "/a/b/" becomes "a/b".
         if(path.startsWith("/"))
            path = path.substring(1);
         if(path.endsWith("/"))
            path = path.substring(0,path.length() -1 );

         return getList(lista,path,position);

         } // Child

      return list;

      }

   /**
    * Gets the child nodes from the  node.
    *
    * @param n The node.
    * @param path The path of the node.
    * @param position The position in the child of the first node.
    *
    * @return The Vector containing the child nodes.
    *
    */
   public Vector getNodes(Node n, String path, int position) {

      Vector list = new Vector();
      // Same rules as the document version, but relative to the given node.
      NodeList lista = n.getChildNodes();

      if (path.equals("") || path.equals("/")) {

         // --- First child
         if (position > 0) {
            int idx = position;
            for(int i=0;i<lista.getLength();i++) {
               n = lista.item(i);
               if(n.getNodeType() == Node.ELEMENT_NODE)
                  idx--;
               if(idx == 0)
                  return getChilds(n);
               }
            }

         // --- Return all childs
         else {
            for(int i=0;i<lista.getLength();i++) {
               n = lista.item(i);
               if(n.getNodeType() == Node.ELEMENT_NODE)
                  list.addElement(n);
               }
            }
         } // Child

      else {

         if(path.startsWith("/"))
            path = path.substring(1);
         if(path.endsWith("/"))
            path = path.substring(0,path.length() -1 );

         return getList(lista,path,position);

         } // Child

      return list;

      }


   /**
    * Gets the children of the node.
    *
    * @param n The node.
    *
    * @return The Vector with child nodes.
    */
   private Vector getChilds(Node n) {

      Vector list = new Vector();
      // Only element children are kept. Text, comments and processing instructions are dropped.
      NodeList lista = n.getChildNodes();

      for(int i=0;i<lista.getLength();i++) {
         n = lista.item(i);
         if(n.getNodeType() == Node.ELEMENT_NODE)
            list.addElement(n);
         }

      return list;

      }


   /**
    * Gets the child nodes of the node with the path.
    *
    * Supported values for path can be:
    * <li>echo</li>
    * <li>echo/A</li>
    * <li>echo/A/name</li>
    *
    * @param lista The list of the child nodes.
    * @param path The path.
    * @param index The index in the child.
    *
    * @return The Vector containing the child nodes.
    *
    */
   private Vector getList(NodeList lista,String path,int index) {

      Vector list = new Vector();

      // Each segment before the last follows only the first element with that name. With "a/b",
      // only the first <a> is searched.
      int idx = path.indexOf("/");

      // --- Get child nodes
      if(idx < 0) {

         // -- Find by name.
         if(index <= 0) {
            // An index of 0 or below returns the children of the first element named path.
            for(int i=0;i<lista.getLength();i++) {
               Node n = lista.item(i);
               if(n.getNodeType() == Node.ELEMENT_NODE && path.equals(n.getNodeName()))
                  return getChilds(n);
               }
            } // Name

         // --- Find by index
         else {
            // A positive index picks the index-th element with that name, counting from 1. It
            // applies only at the last segment.
            int ind = index;
            for(int i=0;i<lista.getLength();i++) {
               Node n = lista.item(i);
               if(n.getNodeType() == Node.ELEMENT_NODE && path.equals(n.getNodeName()))
                  ind--;
               if(ind == 0)
                  return getChilds(n);
               }
            }

         } // Search

      // --- Child is in other branch
      else {
         String name = path.substring(0,idx);
         for(int i=0;i<lista.getLength();i++) {
            Node n = lista.item(i);
            if(n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName()))
               return getList(n.getChildNodes(),path.substring(idx + 1),index);
            }
         } // Branch

      // --- Not found
      return list;
      }



   /**
    * Gets the node at the given path and position.
    *
    * @param list The list of nodes.
    * @param path A key.
    * @param index The position in the list
    *
    * @return The node. null if data has not been found.
    *
    */
   public Node getNode(NodeList list, String path, int index) {

      Node n = null;

      if(list == null)
         return null;

      // The same slash trimming as getNodes, so "/a/" and "a" address the same node.
      if(path.startsWith("/") )
         path = path.substring(1);
      if(path.endsWith("/") )
         path = path.substring(0,path.length() -1 );

      int idx = index;
      // An index of 0 or below means the first match.
      if(idx <= 0)
         idx = 1;

      // --- [] 
      if(path.length() == 0) {
         // An empty path selects the idx-th element child of list itself.
         for(int i=0;i<list.getLength();i++) {
            n = list.item(i);
            if(n.getNodeType() == Node.ELEMENT_NODE)
               idx--;
            if(idx == 0)
               return n;
            }
         } // []

      else {

         int slash = path.indexOf("/");
         // Current node
         if(slash < 0) {
            for(int i=0;i<list.getLength();i++) {
               n = list.item(i);
               if(n.getNodeType() == Node.ELEMENT_NODE && path.equals(n.getNodeName()))
                  idx--;
               if(idx == 0)
                  return n;
               }
            } // Current Branch

         // --- In other branch
         else {
            String key = path.substring(0,slash);
            for(int i=0;i<list.getLength();i++) {
               n = list.item(i);
               // idx is passed down unchanged and counted only at the last segment, inside the
               // first matching branch.
               if(n.getNodeType() == Node.ELEMENT_NODE && key.equals(n.getNodeName()))
                  return getNode(n.getChildNodes(),path.substring(slash +1),idx);
               }
            } // Other branch

         } // not []

      // --- Node not found
      return null;

      } 


   }
