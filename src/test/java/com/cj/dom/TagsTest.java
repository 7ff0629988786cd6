/*
 * Renders one JSP page per tag on the embedded server and checks the fragments that page writes.
 * Bracketed or braced groups hold the values the page printed, joined by bars.
 */
package com.cj.dom;

import org.junit.Test;

/**
 * One page a tag, each importing the library by its uri as a web application does.
 */
public class TagsTest extends PageTestBase {

   @Test
   public void parseReadsTheBodyAStringAndAUrl() throws Exception {
      // The query parameter is the URL-encoded form of <r><x>abc</x></r>, which is why "abc" is
      // among the expected values.
      assertShows("parse.jsp?xml=%3Cr%3E%3Cx%3Eabc%3C%2Fx%3E%3C%2Fr%3E", "[Dune|abc|from data|é]");
      }

   @Test
   public void errorShowsItsBodyOnlyForADocumentThatFailed() throws Exception {
      assertShows("error.jsp", "[failed||]");
      }

   @Test
   public void getDomErrorWritesTheParseError() throws Exception {
      String error = "Error: The element type \"b\" must be terminated by the matching end-tag \"</b>\".";
      // The same parser message, prefixed with "Error: ", must appear twice before an empty last
      // value.
      assertShows("getDomError.jsp", "[" + error + "|" + error + "|]");
      }

   @Test
   public void forEachLoopsOverChildrenAndNestsOnARelativePath() throws Exception {
      assertShows("forEach.jsp", "[book(Herbert,)book(Austen,Anon,)mag()]");
      }

   @Test
   public void existsNodeIncludesItsBodyForAFoundNode() throws Exception {
      assertShows("existsNode.jsp", "[mag|t;t;;]");
      }

   @Test
   public void existsNodeAttributeIncludesItsBodyForAFoundAttribute() throws Exception {
      assertShows("existsNodeAttribute.jsp", "[2|b1;b2;;]");
      }

   @Test
   public void getNodeAttributeWritesOrStoresTheValue() throws Exception {
      assertShows("getNodeAttribute.jsp", "[en|b1]");
      }

   @Test
   public void getNodeCountWritesOrStoresTheCount() throws Exception {
      assertShows("getNodeCount.jsp", "[3|2]");
      }

   @Test
   public void getNodeNameWritesOrStoresTheName() throws Exception {
      assertShows("getNodeName.jsp", "[mag|title,authors,]");
      }

   @Test
   public void getNodeTextWritesOrStoresTheText() throws Exception {
      // Each part is searched for on its own, so the order of the two fragments in the page is not
      // checked.
      assertShows("getNodeText.jsp", "[Dune|Herbert]", "{||||}");
      }

   @Test
   public void setNodeAttributeChangesOnlyExistingAttributes() throws Exception {
      assertShows("setNodeAttribute.jsp", "[fr|x|]");
      }

   @Test
   public void setNodeTextChangesTheText() throws Exception {
      assertShows("setNodeText.jsp", "[Dune!|Anonymous]", "<r><s>1</s><p><q>2</q></p><v><u>3</u></v></r>}");
      }

   @Test
   public void printTreeWritesOrStoresTheDocument() throws Exception {
      String tree = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><lib>&#10;  <book id=\"b1\"><title>Dune</title>";
      // The tree prefix must appear both in the written "[" group and the stored "{" group, with
      // the newline in the document printed as &#10;.
      assertShows("printTree.jsp", "[" + tree, "{" + tree, "<mag></mag>&#10;</lib>]");
      }

   @Test
   public void contentAfterTheTagsStillRenders() throws Exception {
      // The newline in the last part requires "CDEF1" to start its own line.
      assertShows("endsPage.jsp", "A:[book#b1 ]\nB:[after]", "\nCDEF1");
      }

   }
