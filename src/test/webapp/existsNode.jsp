<%@ include file="/doc.jspf" %>
[<dom:existsNode id="doc" path="/mag">mag</dom:existsNode><dom:existsNode id="doc" path="/none">none</dom:existsNode>|<dom:forEach id="doc" path="/"><dom:existsNode path="title">t</dom:existsNode>;</dom:forEach>]
