<%@ include file="/doc.jspf" %>
[<dom:forEach id="doc" path="/"><dom:getNodeName/>(<dom:forEach path="authors"><dom:getNodeText/>,</dom:forEach>)</dom:forEach>]
