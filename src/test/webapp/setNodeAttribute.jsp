<%@ include file="/doc.jspf" %>
<dom:setNodeAttribute id="doc" path="/book" position="2" name="lang" value="fr"/>
<dom:forEach id="doc" path="/"><dom:setNodeAttribute name="id" value="x"/></dom:forEach>
[<dom:getNodeAttribute id="doc" path="/book" position="2" name="lang"/>|<dom:getNodeAttribute id="doc" path="/book" name="id"/>|<dom:existsNodeAttribute id="doc" path="/mag" name="id">added</dom:existsNodeAttribute>]
