<%@ include file="/doc.jspf" %>
<dom:setNodeText id="doc" path="/book/title" value="Dune!"/>
<dom:forEach id="doc" path="/book" position="2"><dom:setNodeText path="a" position="2" value="Anonymous"/></dom:forEach>
[<dom:getNodeText id="doc" path="/book/title"/>|<dom:forEach id="doc" path="/book" position="2"><dom:getNodeText path="a" position="2"/></dom:forEach>]
<dom:parse id="e"><r><s/><p><q/></p><v><u/></v></r></dom:parse>
<dom:setNodeText id="e" path="/s" value="1"/><dom:forEach id="e" path="/p"><dom:setNodeText value="2"/></dom:forEach><dom:forEach id="e" path="/"><dom:setNodeText path="u" value="3"/></dom:forEach>
{<dom:printTree id="e"/>}
