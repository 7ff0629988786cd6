package com.cj.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to get a serialized version of DOM tree.
 */
public class DocumentWriter {

   /**
    * Serializes a DOM tree into a string.
    *
    * @param root The root of the DOM tree.
    * @return The string with serialized tree.
    */
   public static String convert ( Node root) {

      // A null root yields null, while node types with no output yield an empty string.
      String resultado = "";

      if (root == null)
         return null;

      short type = root.getNodeType();
      switch (type) {

         case Node.DOCUMENT_NODE:
            // Every document node gets this declaration. Its children such as comments and the
            // doctype reach the default case, so they add nothing.
            resultado += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
            NodeList nodes = root.getChildNodes();
            for(int i=0;i<nodes.getLength();i++)
               resultado += convert(nodes.item(i) );
            break;

         // An entity reference is written as its expanded children, never as an &name; reference.
         case Node.ENTITY_REFERENCE_NODE:
            nodes = root.getChildNodes();
            if (nodes != null)
               for(int i=0;i<nodes.getLength();i++)
                  resultado += convert(nodes.item(i) );
            break;

         case Node.ELEMENT_NODE:
            resultado += "<" + root.getNodeName();
            NamedNodeMap attributes = root.getAttributes();
            for(int i=0;i<attributes.getLength();i++) {
               Attr attr = (Attr)attributes.item(i);
               // Attribute values go through normalize, so a double quote in a value becomes
               // &quot; and cannot end the quoted value.
               resultado += " " + attr.getNodeName() + "=\"" + normalize(attr.getNodeValue()) + '"';
               }
            resultado += ">";
            NodeList children = root.getChildNodes();
            if(children != null) {
               for(int i=0;i<children.getLength();i++)
                  resultado += convert(children.item(i) );
               }
            break;

         // CDATA content is escaped like plain text and written without a CDATA wrapper.
         case Node.CDATA_SECTION_NODE:
            resultado += normalize(root.getNodeValue() );
            break;

         case Node.TEXT_NODE:
            resultado += normalize(root.getNodeValue() );
            break;

         case Node.PROCESSING_INSTRUCTION_NODE:
            resultado += "<?" + root.getNodeName();
            String data = root.getNodeValue();
            if(data != null && data.length() >0 )
               resultado += " " + data;
            resultado += "?>";
            break;

         default:
            break;
         }

      // Every element gets an explicit end tag, so an empty element comes out as <a></a>, never
      // <a/>.
      if(type == Node.ELEMENT_NODE)
         resultado += "</" + root.getNodeName() + ">";

      return(resultado);

      }

   /**
    * Normalize a string.
    *
    * Replaces some characters.
    *
    * @param s The string.
    * @return The normalized string.
    */
   protected static String normalize ( String s ) {
      StringBuffer str = new StringBuffer("");

      // An empty string is returned unchanged. A null s throws NullPointerException at this length
      // call.
      if (s.length() == 0)
         return s;

      int len = s.length();
      for(int i=0;i<len;i++) {
         char ch = s.charAt(i);
         switch(ch) {

            case '<':
               str.append("&lt;");
               break;

            case '>':
               str.append("&gt;");
               break;

            case '&':
               str.append("&amp;");
               break;

            case '"':
               str.append("&quot;");
               break;

            case '\'':
               str.append("&apos;");
               break;

            // Line breaks become numeric references: '\n' gives "&#10;" and '\r' gives "&#13;". A
            // parser reading the output keeps them instead of normalizing them.
            case '\r':
            case '\n':
               str.append("&#");
               str.append(Integer.toString(ch));
               str.append(';');
               break;

            default:
               str.append(ch);
            }
         }

      return str.toString();

      }

   }
