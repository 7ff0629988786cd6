<%@ include file="/doc.jspf" %>
<dom:setNodeText id="doc" path="/book/title" value="Dune!"/>
<dom:forEach id="doc" path="/book" position="2"><dom:setNodeText path="a" position="2" value="Anonymous"/></dom:forEach>
[<dom:getNodeText id="doc" path="/book/title"/>|<dom:forEach id="doc" path="/book" position="2"><dom:getNodeText path="a" position="2"/></dom:forEach>]
