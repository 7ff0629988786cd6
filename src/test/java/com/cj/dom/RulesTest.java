/*
 * Checks the tag library's rules by rendering JSP pages on the embedded server that PageTestBase
 * starts, then asserting that each response holds given fragments. Each test names one page and
 * the substrings that its status and text must contain. A "500 " part expects the page to fail
 * with a server error whose error body carries the tag's message.
 */
package com.cj.dom;

import org.junit.Test;

/**
 * The rules that the tags rest on: parse's sources, DTDs, scopes, paths and positions, and the
 * escaping of printed trees.
 */
public class RulesTest extends PageTestBase {

   @Test
   public void parseTakesExactlyOneSource() throws Exception {
      // A body together with an attribute, and no source at all, both give the same message, while
      // setting both attributes gives a different one.
      assertShows("parseBodyAndAttribute.jsp", "500 ", "You must set XML body or one parameter: xmlData or xmlString");
      assertShows("parseNoSource.jsp", "500 ", "You must set XML body or one parameter: xmlData or xmlString");
      assertShows("parseBothAttributes.jsp", "500 ", "You must set only one parameter: xmlString or xmlData");
      }

   @Test
   public void anUnreadableDtdFailsUnlessIgnored() throws Exception {
      // The error text must name the missing DTD file, and the page's output must also hold "|1]".
      assertShows("dtd.jsp", "[Error: ", "no-such.dtd", "|1]");
      }

   @Test
   public void theBeanIsKeptInTheNamedScope() throws Exception {
      assertShows("scope.jsp", "[req|page|false]");
      }

   @Test
   public void pathsAndPositionsSelectNodes() throws Exception {
      assertShows("paths.jsp", "A:[book|b2||]", "F:[title,authors,|title,authors,|Herbert,|]");
      }

   @Test
   public void relativePathsAndMissingIdsNeedALoop() throws Exception {
      // A relative path outside a loop and a missing id both fail the whole page rather than
      // printing an error inline.
      assertShows("relativeOutsideLoop.jsp", "500 ", "Could not get absolute path for node");
      assertShows("noId.jsp", "500 ", "Could not find id for XML source");
      }

   @Test
   public void aTagUsedAfterAFailedSourceTakesTheNextLoopAgain() throws Exception {
      assertShows("reuse.jsp", "[y|Y|2|1|<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><y n=\"3\">Z</y></r>]");
      }

   @Test
   public void printedTreesEscapeTextAndAttributes() throws Exception {
      // Tracing the expected text: in the attribute, the quote, apostrophe and newline become
      // entity references; in the text, ampersand, "<" and ">" are escaped; a processing
      // instruction prints as is; and an empty element prints as a start and end tag pair.
      assertShows("escape.jsp", "<r a=\"q&quot;t&apos;&#10;\">x &amp; y &lt; z&lt;c&gt;<?pi data?><e></e></r>]");
      }

   }
