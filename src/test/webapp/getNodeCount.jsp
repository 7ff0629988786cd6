<%@ include file="/doc.jspf" %>
[<dom:getNodeCount id="doc" path="/"/>|<dom:getNodeCount id="doc" path="/book/authors" into="n"/>${n + 1}]
