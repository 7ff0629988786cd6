<%@ include file="/doc.jspf" %>
[<dom:getNodeName id="doc" path="/mag"/>|<dom:forEach id="doc" path="/book"><dom:getNodeName into="name"/>${name},</dom:forEach>]
