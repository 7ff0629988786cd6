<%@ include file="/doc.jspf" %>
<dom:parse id="e"><r><p><q/></p></r></dom:parse>
[<dom:getNodeText id="doc" path="/book/title"/>|<dom:getNodeText id="doc" path="/book/authors/a" into="author"/>${author}]
{<dom:getNodeText id="e" path="/p/q"/>|<dom:getNodeText id="e" path="/p"/>|<dom:forEach id="e" path="/"><dom:getNodeText/>|<dom:getNodeText path="q"/></dom:forEach>|<dom:forEach id="e" path="/p"><dom:getNodeText/></dom:forEach>}
