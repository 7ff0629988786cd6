<%@ include file="/doc.jspf" %>
[<dom:existsNodeAttribute id="doc" path="/book" name="lang">1</dom:existsNodeAttribute><dom:existsNodeAttribute id="doc" path="/book" position="2" name="lang">2</dom:existsNodeAttribute>|<dom:forEach id="doc" path="/"><dom:existsNodeAttribute name="id"><dom:getNodeAttribute name="id"/></dom:existsNodeAttribute>;</dom:forEach>]
