<%@ page contentType="text/plain; charset=UTF-8" %><%@ taglib uri="urn:com.cj.dom" prefix="dom" %>
<dom:parse id="lib"><library>
  <book id="b1" year="1965"><title>Dune</title><authors><author>Frank Herbert</author></authors></book>
  <book id="b2"><title>Good Omens</title><authors><author>Terry Pratchett</author><author>Neil Gaiman</author></authors></book>
</library></dom:parse>
Books: <dom:getNodeCount id="lib" path="/"/>
<dom:forEach id="lib" path="/">- <dom:getNodeName/> <dom:getNodeAttribute name="id"/>: <dom:getNodeText path="title"/>, by <dom:forEach path="authors"><dom:getNodeText/>; </dom:forEach><dom:existsNodeAttribute name="year">published <dom:getNodeAttribute name="year"/></dom:existsNodeAttribute>
</dom:forEach>
<dom:getNodeCount id="lib" path="/book/authors" into="authors"/>The first book has ${authors} author(s).
<dom:existsNode id="lib" path="/book" position="2">There is a second book.</dom:existsNode><dom:existsNode id="lib" path="/magazine"> There is a magazine.</dom:existsNode>

<dom:setNodeText id="lib" path="/book/title" value="Dune Messiah"/><dom:setNodeAttribute id="lib" path="/book" name="year" value="1969"/>After changing the first book's title and year:
<dom:printTree id="lib"/>

<dom:parse id="broken"><library><book></library></dom:parse>
<dom:error id="broken">The second document could not be read: <dom:getDomError/></dom:error>
